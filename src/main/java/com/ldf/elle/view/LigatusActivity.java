package com.ldf.elle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ldf.elle.R;

import java.util.List;

public class LigatusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ligatusactivity);
		WebView myWebView = (WebView) findViewById(R.id.webview);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.setWebViewClient(new WebViewClient()

		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)

			{
				if (url.startsWith("market://"))

				{
					String firstUrl = url.split("&")[0];
					if (isMarketAvailable(LigatusActivity.this.getApplication(), firstUrl)) {

						findViewById(R.id.webview).setVisibility(View.GONE);
						Intent intentAlert = new Intent(Intent.ACTION_VIEW);
						intentAlert.setData(Uri.parse(firstUrl));
						startActivity(intentAlert);
						finish();
					} else
						view.loadUrl("https://play.google.com/store/apps/details?id=" + Uri.parse(firstUrl).getQueryParameter("id"));
					// Returning true stops the WebView from loading the market link itself; every
					// other URL returns false and loads normally.
					return true;
				}

				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				super.onPageFinished(view, url);
			};

		});

		// The launching intent must carry extras with a "url" string.
		myWebView.loadUrl(this.getIntent().getExtras().getString("url"));

		super.onCreate(savedInstanceState);

	}

	/**
	 * True when at least one activity matching the default category resolves ACTION_VIEW for the
	 * given URI.
	 */
	public static boolean isMarketAvailable(Context mContext, String referer) {
		PackageManager pacManager = mContext.getPackageManager();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(referer));
		List<ResolveInfo> list = pacManager.queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
}
