/*
 * Displays the page named by the "url" extra in a full-screen MasterWebView. It tries to create a
 * VideoWebView and falls back to a plain MasterWebView whose custom-view hooks do nothing. Links
 * that are not http or https are handed to other apps, and a progress dialog covers each page
 * load. Releasing the back key hides any custom view and closes the activity.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VideoPageActivity extends Activity {

    /**
     * Dialog id shown in onPageStarted and removed in onPageFinished, which pass the literal 0.
     */
    private static final int DIALOG_LOADING = 0;

    private MasterWebView mWebViewHTML;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If VideoWebView fails verification on this platform, the fallback reports no custom
            // view and ignores hide requests, so the back-key path still works.
            mWebViewHTML = new VideoWebView(this);
        } catch (VerifyError ve) {
            mWebViewHTML = new MasterWebView(this) {

                @Override
                public boolean inCustomView() {
                    return false;
                }

                @Override
                public void hideCustomView() {
                }
            };
        }

        setContentView(mWebViewHTML.getLayout());
        mWebViewHTML.setWebViewClient(new HelloWebViewClient());
        url = getIntent().getStringExtra("url");

        // After recreation the saved WebView state is restored instead of reloading the URL.
        if (savedInstanceState != null)
            mWebViewHTML.restoreState(savedInstanceState);
        else
            mWebViewHTML.loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebViewHTML.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops network loading once the activity is no longer visible.
        mWebViewHTML.stopLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed on press so that only its release acts.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Hides any full-screen custom view before finishing.
            mWebViewHTML.hideCustomView();
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;
        switch (id) {

            case DIALOG_LOADING:
                dialog = new ProgressDialog(this);
                dialog.setMessage("Chargement en cours...");
                dialog.setIndeterminate(true);
                break;
        }
        return dialog;
    }

    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https URLs stay in the WebView (false). Any other scheme, for example
            // "mailto:", is sent as ACTION_VIEW and reported as handled, even when no app accepts
            // it.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link; the page stays as it is.
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the loading dialog; removeDialog discards it so the next page
            // creates a fresh one.
            showDialog(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            removeDialog(0);
            super.onPageFinished(view, url);
        }
    }
}
