/*
 * Web chrome client for full-screen web video. onShowCustomView swaps the page's layout for the
 * video container holding the video view. onHideCustomView reverses that and tells WebView the
 * view is gone. videoView doubles as the full-screen flag read by isVideoFullscreen and
 * onBackPressed.
 */
package com.ldf.elle.custom;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that shows a web page's full-screen video in the given video layout, hiding the
 * non-video layout meanwhile, and tells the callback when full screen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    public interface ToggledFullscreenCallback { void toggledFullscreen(boolean fullscreen); }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;
    private View videoView;
    private CustomViewCallback videoCallback;
    private ToggledFullscreenCallback toggled;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) { toggled = callback; }

    public boolean isVideoFullscreen() { return videoView != null; }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The callback is kept so the web view can be told later when the custom view is
        // dismissed.
        videoView = view;
        videoCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggled != null) toggled.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown is ignored, so a second call or back press cannot remove the
        // view twice or fire the toggle callback again.
        if (videoView == null) return;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // WebView is told only after the swap back, and the fields are cleared next so
        // isVideoFullscreen is false before the toggle callback runs.
        if (videoCallback != null) videoCallback.onCustomViewHidden();
        videoView = null;
        videoCallback = null;
        if (toggled != null) toggled.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /** Back leaves full screen first. */
    public boolean onBackPressed() {
        if (videoView == null) return false;
        onHideCustomView();
        return true;
    }
}
