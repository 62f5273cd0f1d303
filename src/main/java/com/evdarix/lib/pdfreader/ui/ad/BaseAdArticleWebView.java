/*
 * Article web view that loads ads when it is resumed, passing the ad from the previously resumed
 * view to the new one through a static reference. On resume it unloads the previous view's ad.
 * After 300 ms it injects an asset script through preLoadAd, once per view, and calls loadAd when
 * that finishes. Subclasses supply loadAd and unloadAd.
 */
package com.evdarix.lib.pdfreader.ui.ad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.ValueCallback;

import com.evdarix.lib.pdfreader.ui.articles.AdLoad;
import com.evdarix.lib.pdfreader.ui.articles.ArticleWebView;

import java.io.IOException;
import java.nio.charset.Charset;

import ext.text.io.util.StreamReaders;

public abstract class BaseAdArticleWebView extends ArticleWebView implements AdLoad {
    private final String TAG = BaseAdArticleWebView.class.getSimpleName();
    /**
     * Bound to the looper of the thread that constructs the view; cancelLoadAd clears every
     * pending task on it.
     */
    private final Handler mLoadAdHandler;
    private boolean mIsAdJSInjected;

    /**
     * The ad web view most recently resumed; destroy clears it so it does not keep a destroyed
     * view.
     */
    private static BaseAdArticleWebView sCurrentAdLoaded;

    public BaseAdArticleWebView(Context context) {
        super(context);
        this.mIsAdJSInjected = false;
        this.mLoadAdHandler = new Handler();
    }

    public void cancelLoadAd() {
        mLoadAdHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        cancelLoadAd();
        if (sCurrentAdLoaded == this) {
            sCurrentAdLoaded = null;
        }
        super.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The previous holder, which may be this view itself, has its pending load canceled and
        // its ad unloaded before this view takes over.
        if (sCurrentAdLoaded != null) {
            sCurrentAdLoaded.cancelLoadAd();
            sCurrentAdLoaded.unloadAd();
        }

        sCurrentAdLoaded = this;

        mLoadAdHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preLoadAd(new AdLoadCallback() {
                    public void onPreLoaded() {
                        loadAd();
                    }
                });
            }
        }, 300);
    }

    @Override
    public void preLoadAd(final AdLoadCallback callback) {
        // The script is injected once per view, and the flag is set only when the script's result
        // arrives.
        if (!mIsAdJSInjected) {
            try {
                evaluateJavascript(StreamReaders.readFully(getContext().getAssets().open("ad_tag_inject.js"), Charset.defaultCharset()), new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        Log.d(TAG, (String) value);
                        mIsAdJSInjected = true;
                        callback.onPreLoaded();
                    }
                });
            } catch (IOException e) {
                // A missing or unreadable script is logged, and the ad still loads without the
                // injection.
                Log.e(TAG, e.getMessage());
                callback.onPreLoaded();
            }
        } else {
            callback.onPreLoaded();
        }
    }
}
