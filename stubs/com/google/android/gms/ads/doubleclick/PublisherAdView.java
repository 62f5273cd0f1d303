// Stand-in for the older Google Mobile Ads SDK's DoubleClick banner (com.google.android.gms.ads.doubleclick), used by the older
// versions: the banner stand-in (stays empty, each load answers "no fill").
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) { super(context); }
    public PublisherAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Always answers no fill, where the SDK requests an ad.
     */
    public void loadAd(PublisherAdRequest request) { super.loadAd(request); }
}
