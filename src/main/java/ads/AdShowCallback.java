package ads;

import android.content.Context;
import android.os.Bundle;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.BundleFactory;
import app.util.Logger2;
import nk.Pair2;
import p9.AdCallback;
import pa.AdError;

public final class AdShowCallback extends AdCallback {
    public final Context context;
    public final boolean enabled;

    public AdShowCallback(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Cleared on dismissal and on failure alike, so neither ending leaves it enabled.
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
        // Records the mode in effect for this ad before it is reset to "standard" below.
        Bundle a2 = BundleFactory.bundleOf(new Pair2("display_status", str));
        com.google.android.gms.internal.measurement.i1_2 measurement = firebaseAnalytics.a;
        measurement.c(new com.google.android.gms.internal.measurement.v0_2(measurement, null, "interstital_displayed", a2, false));
        AdManager.adMode = "standard";
        // lastLoadTime is stamped only when enabled is false.
        if (!this.enabled) {
            AdManager.lastLoadTime = System.currentTimeMillis();
        }
        // The shown ad is dropped; AdManager holds none until another is assigned.
        AdManager.interstitialAd = null;
    }
}
