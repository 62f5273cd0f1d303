// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a banner view. No ad is ever served, so it stays empty
// and each load reports "no fill" to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;
    private boolean paused;
    private int loadCount;

    protected BaseAdView(Context context) { super(context); }
    protected BaseAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdSize(AdSize size) { adSizes = new AdSize[] { size }; }
    public AdSize getAdSize() { return adSizes.length > 0 ? adSizes[0] : null; }

    public void setAdSizes(AdSize... sizes) {
        if (sizes == null || sizes.length == 0) throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        adSizes = sizes.clone();
    }
    public AdSize[] getAdSizes() { return adSizes.clone(); }

    public void setAdUnitId(String id) {
        if (adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on an ad view.");
        adUnitId = id;
    }
    public String getAdUnitId() { return adUnitId; }

    public void setAdListener(AdListener listener) { adListener = listener; }
    public AdListener getAdListener() { return adListener; }

    /** Number of load requests made on this view. */
    public int getLoadCount() { return loadCount; }

    /**
     * Never requests an ad: each load posts a no-fill error to the listener on the main looper,
     * where the SDK fetches and shows one.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) return;
        if (adUnitId == null || adSizes.length == 0) throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        loadCount++;
        NoFill.post(() -> {
            AdListener l = adListener;
            if (!destroyed && l != null) l.onAdFailedToLoad(NoFill.error());
        });
    }

    /**
     * Always false here, where the SDK reports true while a request is in flight.
     */
    public boolean isLoading() { return false; }
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public boolean isPaused() { return paused; }
    public void destroy() { destroyed = true; adListener = null; removeAllViews(); }
}
