// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).admanager: the Ad Manager banner view (stays empty).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) { super(context); }
    public AdManagerAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Always answers no fill, where the SDK requests one.
     */
    public void loadAd(AdManagerAdRequest request) { super.loadAd(request); }
}
