/*
 * Full-screen content callback for an interstitial ad that updates static state kept in AdManager.
 * A dismissal or a failed show turns Batch messaging do-not-disturb off. A successful show logs,
 * sends a Firebase event carrying the current ad mode, and resets the mode to standard. It then
 * stamps the load time, only when enabled is false, and clears the stored interstitial.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.os.BundleKt;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.util.Logger2;
import kotlin.Pair;

public final class AdShowCallback extends FullScreenContentCallback {
    public final Context context;
    public final boolean enabled;

    public AdShowCallback(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Batch.Messaging.setDoNotDisturbEnabled(false);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Batch.Messaging.setDoNotDisturbEnabled(false);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Logger2.log("--AdManager--", this, "Ad showed fullscreen content.");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        String str = AdManager.adMode;
        // The event must read adMode before it is reset to standard two lines below; swapping the
        // order would always report standard.
        Bundle a2 = BundleKt.bundleOf(new Pair<>("display_status", str));
        firebaseAnalytics.logEvent("interstital_displayed", a2);
        AdManager.adMode = "standard";
        if (!this.enabled) {
            AdManager.lastLoadTime = System.currentTimeMillis();
        }
        AdManager.interstitialAd = null;
    }
}
