// Stand-in for the older Google Mobile Ads SDK's DoubleClick interstitial (com.google.android.gms.ads.doubleclick), used by the
// older versions: a load answers "no fill" to the listener, so show() has nothing to show.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd extends InterstitialAd {
    public PublisherInterstitialAd(Context context) { super(context); }

    /**
     * Always answers no fill, where the SDK requests an ad.
     */
    public void loadAd(PublisherAdRequest request) { super.loadAd(request); }
}
