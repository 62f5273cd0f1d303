/*
 * Tracks the player's full-screen view through a private chrome client. The client keeps the view
 * and callback that the page hands over, inCustomView reports whether one is held, and
 * hideCustomView closes it.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The older versions' web view for video pages: JavaScript and a chrome client for the player. */
public class VideoWebView extends MasterWebView {
    private final VideoChrome chrome = new VideoChrome();

    public VideoWebView(Activity activity) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(chrome);
    }

    @Override public boolean inCustomView() { return chrome.custom != null; }

    @Override public void hideCustomView() { chrome.onHideCustomView(); }

    private static final class VideoChrome extends WebChromeClient {
        android.view.View custom;
        CustomViewCallback callback;

        @Override public void onShowCustomView(android.view.View view, CustomViewCallback cb) { custom = view; callback = cb; }

        /**
         * Tells the page first, then clears both fields, so a second call does nothing and
         * inCustomView turns false.
         */
        @Override public void onHideCustomView() {
            if (callback != null) callback.onCustomViewHidden();
            custom = null;
            callback = null;
        }
    }
}
