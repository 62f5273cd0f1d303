package com.ixtanix.android.vdarsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URL;

public class VDARWebView extends WebView {

	private static final String TAG = "VDARWebView";

	private Runnable mZoomControlRunnable;

	// ----- Supporting code to remove zoom after a few instant
	// -----
	private final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout() + 1000;
	private final Handler mPrivateHandler = new Handler();

	private WebViewClient externalWebClient = null;
	private String internalBrowserPath;

	private VDARHTMLAnnotation htmlAnnot = null;

	/**
	 * Creates a VDARWebView
	 * @param context
     * The application context
     * @param htmlAnnot
     * The editable annotation containing the html.
     */
	VDARWebView(Context context, VDARHTMLAnnotation htmlAnnot) {
		this(null, context);
		this.htmlAnnot = htmlAnnot;
	}

	/**
	 * Sets an internal browser intent for the WebView.
	 * The webview will read the internalBrowserPath to set the local storage path accessible for
	 * opening html5 contents.
     *
	 * @param internalBrowserIntent
     * the Intent giving the internal browser path
     * @param context
     * context within which the web view will render
     */
	@SuppressLint("NewApi")
	public VDARWebView(Intent internalBrowserIntent, Context context) {
		super(context);

		try {
			CookieSyncManager.getInstance();
		} catch (Exception ex) {
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
		}
        
		htmlAnnot = null;
		 
		if (internalBrowserIntent != null) {
			internalBrowserPath = internalBrowserIntent.getExtras().getString("internalBrowserPath");
		} else {
			internalBrowserPath = "";
		}

		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);

		// Extend view and make it scrollable
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);

		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setScrollbarFadingEnabled(true);
		getSettings().setAppCacheEnabled(true);
		// Enable zoom
		getSettings().setBuiltInZoomControls(true);
		getSettings().setSupportZoom(true);

		getSettings().setDomStorageEnabled(true);

		 getSettings().setAllowFileAccess(true);

		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getSettings().setAllowFileAccessFromFileURLs(false);
			getSettings().setAllowUniversalAccessFromFileURLs(false);
		}

		File appCache = new File(PlatformHelper.getCachePathForModel(0) + "/appCache");
		if (!appCache.exists()) {
			appCache.mkdirs();
		}

		File dbCache = new File(PlatformHelper.getCachePathForModel(0) + "/dbCache");
		if (!dbCache.exists()) {
			dbCache.mkdirs();
		}

		getSettings().setDatabaseEnabled(true);
		getSettings().setDatabasePath(dbCache.getAbsolutePath());
		getSettings().setAppCacheEnabled(true);
		getSettings().setAppCachePath(appCache.getAbsolutePath());
		getSettings().setDomStorageEnabled(true);

		addJavascriptInterface(new VDARJavascriptInterface(this), "vdarsdk");

		clearSslPreferences();
		super.setWebViewClient(new InternalCustomWebViewClient());

	}
	
	/**
	 * Checks if a URL must be opened externally with another browser through an URL starting with "external".
	 * URLs that cannot be parsed are resolved relative to the internal browser path.
	 * @param newURL the url to check
	 * @param loadPage if true, loads the page
	 * @return the url of the file if it is not external, null otherwise
	 */
	public String checkUpdateURLAndLayout(String newURL, Boolean loadPage) {
		String newUpdatedURL = newURL;

		if (newUpdatedURL == null) {
		} else if (newUpdatedURL.length() > 8 && newUpdatedURL.toLowerCase().substring(0, 8).equals("external")) {
			if (this.getContext() instanceof Activity) {
				((Activity)this.getContext()).finish();
			}

			String urlToCheck = newUpdatedURL.substring(8, newUpdatedURL.length());
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToCheck));
			VDARModelManager.getAndroidActivity().startActivity(browserIntent);

			newUpdatedURL = null;
		} else if (newUpdatedURL.length() > 8 && newUpdatedURL.toLowerCase().substring(0, 8).equals("js-frame")) {
			Log.v(TAG,"JS call successfully aborted by browser");
			newUpdatedURL = null;
		} else {
			URL updatedURL = null;

			try {
				updatedURL = new URL(newUpdatedURL);
			} catch (Exception e) {
			}

			if (updatedURL == null) {
				try {
					newUpdatedURL = "file://" + internalBrowserPath + "/" + newUpdatedURL;
					updatedURL = new URL(newUpdatedURL);
				} catch (Exception e) {
				}
			}

			if (loadPage) {
				loadUrl(newUpdatedURL);
			}
		}
		return newUpdatedURL;
	}

    /**
     * Sets a custom web view client
     * @param client the web view client.
     */
	@Override
	public void setWebViewClient(WebViewClient client) {
		externalWebClient = client;
	}

	public VDARWebView(Context context, AttributeSet attributes) {
		this(null, context);
	}

	public VDARWebView(Context context) {
		this(null, context);
	}

	void evalAnnotationJS(String script) {
		if (htmlAnnot != null) {
			htmlAnnot.evalAnnotationJS(script);
		}
	}

	void openInternalURL(String relURL) {
		if (htmlAnnot != null) {
			htmlAnnot.openInternalURL(relURL);
		} else {
			loadUrl(relURL);
		}
	}

	private class InternalCustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String currentUrl) {
			checkUpdateURLAndLayout(currentUrl, true);

			if (externalWebClient != null) {
				return externalWebClient.shouldOverrideUrlLoading(view, currentUrl);
			}
			return super.shouldOverrideUrlLoading(view, currentUrl);
		}

		@Override
		public void onPageFinished(WebView view, String currentUrl) {
			String js = "window.vdarsdkcallbacks_android=[];";
			js += "vdarsdk.getPhoneLanguage = function(callback) {window.vdarsdkcallbacks_android.push(callback); vdarsdk.getPhoneLanguageCallbackString('window.vdarsdkcallbacks_android['+(window.vdarsdkcallbacks_android.length-1)+']');};";
			js += "vdarsdk.getUserLocalization = function(callback) {window.vdarsdkcallbacks_android.push(callback); vdarsdk.getUserLocalizationCallbackString('window.vdarsdkcallbacks_android['+(window.vdarsdkcallbacks_android.length-1)+']');};";
			executeJS(js);

			if (externalWebClient != null) {
				externalWebClient.onPageFinished(view, currentUrl);
			} else {
				super.onPageFinished(view, currentUrl);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (externalWebClient != null) {
				externalWebClient.onPageStarted(view, url, favicon);
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}		

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (externalWebClient != null) {
				externalWebClient.onReceivedError(view, errorCode, description, failingUrl);
			} else {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// defend against delayed mZoomButtonDismiss timer
		getSettings().setBuiltInZoomControls(true);
		super.onDetachedFromWindow();
	}

	@SuppressLint("NewApi")
	public void executeJS(final String js) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					evaluateJavascript(js, null);
				} else {
					loadUrl("javascript:" + js);
				}
			}
		};
		
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			r.run();
		} else {
			post(r);
		}
	}

	@Override
	public void destroy() {
		CookieSyncManager.getInstance().sync();

		if (mZoomControlRunnable != null){
			mPrivateHandler.removeCallbacks(mZoomControlRunnable);
		}

		mZoomControlRunnable = new Runnable() {
			public void run() {
				VDARWebView.super.destroy();
			}
		};
		// Hide zoom so destroy won't leak
		mPrivateHandler.postDelayed(mZoomControlRunnable, ZOOM_CONTROLS_TIMEOUT);
	}

	/**
	 * Closes the hosting activity when the WebView is not bound to an HTML annotation.
	 */
	public void closeBrowser() {
		if (htmlAnnot == null) {
			if (this.getContext() instanceof Activity) {
				((Activity) this.getContext()).finish();
			}
		}
	}
}
