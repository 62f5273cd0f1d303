// Stand-in for the older Google Mobile Ads SDK's interstitial (com.google.android.gms.ads.InterstitialAd), used by the older
// versions: a load answers "no fill" to the listener on the main looper, so it never becomes loaded and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    /**
     * Never set true here, so isLoaded stays false and show returns at once, unlike the SDK, where
     * a filled load sets it.
     */
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String id) {
        if (adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        adUnitId = id;
    }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        NoFill.post(() -> { AdListener l = adListener; if (l != null) l.onAdFailedToLoad(NoFill.error()); });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdOpened();
    }
}
