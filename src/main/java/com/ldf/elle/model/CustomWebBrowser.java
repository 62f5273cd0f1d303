/*
 * Activity that shows the URL from its launching intent in a VDARWebView inside a FrameLayout, and
 * plays page video full screen. onCreate builds the layout, attaches a chrome client and a web
 * view client, then asks the view to check the URL and layout. The chrome client swaps the
 * activity's content between the stored contentView and the page's custom video container.
 * Back-key presses, video completion and errors all go through onHideCustomView to bring the page
 * back. The web view client re-runs the URL check on navigation and on each finished page.
 */
package com.ldf.elle.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.ixtanix.android.vdarsdk.VDARWebView;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint({ "DefaultLocale", "NewApi" }) public class CustomWebBrowser extends Activity {

	private String urlOriginal = null;
	private FrameLayout contentView;
	private VDARWebView mWebView;
	private VDARChromeClient chromeClient;
	
	// Clears both references after destroying the view, so later callbacks find mWebView null,
	// which onPageFinished checks for.
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.destroy();
			mWebView = null;
			contentView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		//Try to use hardware acceleration if available
		try {
			// Looks the flag up by reflection so the code still runs where the constant does not
			// exist. Any failure simply leaves the window flags unchanged.
			Field field = WindowManager.LayoutParams.class.getDeclaredField("FLAG_HARDWARE_ACCELERATED");
			getWindow().setFlags(field.getInt(null), field.getInt(null));
		} catch (Exception e) {
			// Not available on this platform
		}
		

		Intent i = getIntent();
		// The intent's data URI is kept as the start URL, which the "Menu" option reloads.
		urlOriginal = i.getDataString();

		// This local shadows the field. The field is assigned from it further down, before
		// setContentView.
		FrameLayout contentView = new FrameLayout(this);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		mWebView = new VDARWebView(i, this);
		chromeClient = new VDARChromeClient();
		mWebView.setWebChromeClient(chromeClient);
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		contentView.addView(mWebView);

		
		Resources r = getResources();
		
		// Converts 5 dp and 28 dp to pixels for the screen density; for example, 28 dp at density
		// 2.0 gives 56 px.
		float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
		float dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, r.getDisplayMetrics());
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		lp.topMargin = (int) topMargin;
		lp.width = (int) dimension;
		lp.height = (int) dimension;



		// The chrome client reads this field when it swaps to and from full-screen video, so it
		// must be set before any video is shown.
		this.contentView = contentView;

		setContentView(contentView);


		mWebView.setWebViewClient(new CustomWebViewClient());

		mWebView.checkUpdateURLAndLayout(urlOriginal, true);
	}
	
	
	



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 2 is the "Menu" entry and reloads the start URL. Any other item, including
		// "Close" (id 1), finishes the activity.
		if (item.getItemId() == 2) {
			mWebView.loadUrl(urlOriginal);
		} else {
			finish();
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Close");
		menu.add(0, 2, 0, "Menu");
		return true;
	}


	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a full-screen video, then walks the web history, and finishes only
		// when no history is left. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && chromeClient.isCustomViewShown()) {
			chromeClient.onHideCustomView();
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !mWebView.canGoBack()) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	// Tracks one full-screen video at a time; a non-null mCustomVideoView marks that one is
	// showing.
	private class VDARChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

		   private FrameLayout mContentView;
		   private FrameLayout mCustomViewContainer = null;
		   private CustomViewCallback mCustomViewCallback = null;
		   private VideoView mCustomVideoView = null;

		   @Override
		   public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		      // Console messages are ignored
		   }
		   
		public void onCompletion(MediaPlayer mp) {
			mp.stop();

			mCustomViewContainer.setVisibility(View.GONE);
			onHideCustomView();
			// mContentView is the page layout saved in onShowCustomView, so this repeats the swap
			// already done in onHideCustomView.
			CustomWebBrowser.this.setContentView(mContentView);
		}
		
		public boolean isCustomViewShown() {
			if (mCustomVideoView != null) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Returning true tells MediaPlayer the error is handled, so the completion callback does
		 * not also fire.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra) {
			onHideCustomView();
			CustomWebBrowser.this.setContentView(CustomWebBrowser.this.contentView);
			return true;
		}
		   
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Only a FrameLayout whose focused child is a VideoView is taken over; any other
			// custom view is left unshown.
			if (view instanceof FrameLayout) {
				mCustomViewContainer = (FrameLayout)view;
				mCustomViewCallback = callback;
				mContentView = CustomWebBrowser.this.contentView;

				if (mCustomViewContainer.getFocusedChild() instanceof VideoView) {
					mCustomVideoView = (VideoView) mCustomViewContainer.getFocusedChild();
						   
					mContentView.setVisibility(View.GONE);
					mCustomViewContainer.setVisibility(View.VISIBLE);
					CustomWebBrowser.this.setContentView(mCustomViewContainer);

					mCustomVideoView.setOnCompletionListener(this);
					mCustomVideoView.setOnErrorListener(this);
					mCustomVideoView.start();
				}
			}
		   }

		@Override
		public void onHideCustomView() {
			// Does nothing when no video is tracked, so a second call after completion or error is
			// harmless.
			if (mCustomVideoView != null) {
				mCustomVideoView.setVisibility(View.GONE);
				mCustomVideoView.stopPlayback();

				mCustomViewContainer.removeView(mCustomVideoView);
				mCustomVideoView = null;
				mCustomViewContainer.setVisibility(View.GONE);
				// Tells the WebView the custom view has been dismissed.
				mCustomViewCallback.onCustomViewHidden();

				CustomWebBrowser.this.setContentView(mContentView);
				mContentView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Returns an empty zero-size view so no loading indicator is drawn while video buffers.
		 */
		@Override public View getVideoLoadingProgressView() {
			View view = new View(CustomWebBrowser.this);
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			lp.width = 0;
			lp.height = 0;

			view.setLayoutParams(lp);
			return view;
		}

	}


	private class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each new URL is passed to the view's check first; returning false lets the WebView
			// load it itself.
			mWebView.checkUpdateURLAndLayout(url, false);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			String redirectUrl = null;
			
		
			if (mWebView != null) {
				// The check returns a redirect URL or null. A null web view, as after onDestroy,
				// skips the check.
				redirectUrl = mWebView.checkUpdateURLAndLayout(url, false);
			}

			if (redirectUrl != null) {
				URL urlObj = null;

				// A malformed redirect leaves urlObj null, so the host and protocol test below is
				// skipped.
				try {
					urlObj = new URL(redirectUrl);
				} catch (MalformedURLException e) {
					// invalid URL, ignored
				}

				if (urlObj != null && urlObj.getHost() != null) {
					if (urlObj.getProtocol().toLowerCase().equals("file")) {
					}
				}
				
				
			}

		}

	}
}
