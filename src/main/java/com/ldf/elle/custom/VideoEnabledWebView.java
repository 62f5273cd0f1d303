/*
 * Web view with a stopped flag: stopWebview halts loading, replaces the page with a blank one and
 * pauses the view, while loading content through loadDataWithBaseURL clears the flag.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The older versions' web view that can play video full screen and be stopped (its page unloaded). */
public class VideoEnabledWebView extends WebView {
    private boolean stopped;

    public VideoEnabledWebView(Context context) { super(context); }
    public VideoEnabledWebView(Context context, AttributeSet attrs) { super(context, attrs); }
    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public boolean isStop() { return stopped; }

    public void stopWebview() {
        stopped = true;
        stopLoading();
        // Going through loadUrl leaves the flag set, since only loadDataWithBaseURL clears it.
        loadUrl("about:blank");
        onPause();
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        stopped = false;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
