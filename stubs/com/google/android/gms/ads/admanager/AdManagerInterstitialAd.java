// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).admanager: an Ad Manager interstitial; loading always
// reports "no fill".
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    /**
     * Always answers no fill, ignoring its arguments, unlike the SDK.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        NoFill.post(() -> callback.onAdFailedToLoad(NoFill.error()));
    }
}
