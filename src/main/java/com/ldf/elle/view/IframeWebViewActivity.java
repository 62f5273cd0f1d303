/*
 * Shows a WebView with JavaScript on as the whole screen. The "source" extra wins over "url", and
 * with neither extra the page stays blank.
 */
package com.ldf.elle.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/** The older versions' page for an embedded frame: loads the "source" HTML (or the "url" extra). */
public class IframeWebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        setContentView(web);
        String source = getIntent().getStringExtra("source");
        // With a null base URL, the HTML loads under about:blank, so relative links in it do not
        // resolve to any site.
        if (source != null) web.loadDataWithBaseURL(null, source, "text/html", "UTF-8", null);
        else if (getIntent().getStringExtra("url") != null) web.loadUrl(getIntent().getStringExtra("url"));
    }
}
