/*
 * Builds a web view with JavaScript as the whole screen and loads the "url" extra, finishing at
 * once when that extra is missing.
 */
package com.ldf.lamosel.model;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the "url" extra (a recommended article, a push's landing page) in a web view;
 * links open in the same view.
 */
public class LandingPageActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		if (url != null) webView.loadUrl(url);
		else finish();
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and leaves the activity only when there is no earlier
		// page.
		if (webView.canGoBack()) webView.goBack();
		else super.onBackPressed();
	}
}
