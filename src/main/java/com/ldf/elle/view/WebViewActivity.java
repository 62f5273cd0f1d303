package com.ldf.elle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

public class WebViewActivity extends MasterFragmentActivity {
  /**
   * Taken from the "title" extra. When it is null or empty, the title of the first finished page
   * fills it.
   */
  String title;
  WebView webview;
  private SwipeRefreshLayout swipeLayout;
  private Toolbar toolBar;


  private void initActionBar() {
    toolBar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolBar);
    getSupportActionBar()
        .setCustomView(getLayoutInflater().inflate(R.layout.actionbar_title, null),
            new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));
    if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
      TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
      // "WEBAPP" is shown until a page title arrives.
      if (this.title == null || this.title.equals("")) {
        title.setText("WEBAPP");
      } else {
        title.setText(this.title.toUpperCase());
      }
    }
    getSupportActionBar().setElevation((float) Utils.convertDpToPixel(10, getResources()));
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Pulling down reloads the page; onPageFinished then turns the indicator off.
   */
  private SwipeRefreshLayout initSwipe() {
    swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh() {
        webview.reload();
      }

    });
    swipeLayout.setColorSchemeResources(R.color.red);
    return swipeLayout;
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView() {
    webview = (WebView) findViewById(R.id.webView);
    webview.getSettings().setJavaScriptEnabled(true);
    // With no cache, every load and every swipe reload fetch from the network.
    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webview.getSettings().setBuiltInZoomControls(true);
    // The "large" extra turns on a wide viewport and overview mode. An initial scale of 0 leaves
    // the zoom to the WebView default.
    if (getIntent().getBooleanExtra("large", false)) {
      webview.getSettings().setUseWideViewPort(true);
      webview.getSettings().setLoadWithOverviewMode(true);
      webview.setInitialScale(0);

    }
    webview.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        ((SwipeRefreshLayout) findViewById(R.id.swipe_container)).setRefreshing(false);
        // The title is filled only once, because after that it is no longer empty.
        if (title == null || title.equals("")) {
          if (view.getTitle() != null) {
            title = view.getTitle().toUpperCase();
            if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
              TextView titleS = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
              titleS.setText(title);
            }
          }
        }
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ((SwipeRefreshLayout) findViewById(R.id.swipe_container)).setRefreshing(true);
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("market://")) {
          String marketUrl = url.split("&")[0];
          // If an app can open the link, the web view is hidden, the link is opened, the next ad
          // is turned off and this screen closes. Otherwise the web store page for the same id
          // parameter loads.
          if (isMarketAvailable(WebViewActivity.this.getApplication(), marketUrl)) {
            findViewById(R.id.webView).setVisibility(View.GONE);
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(marketUrl));
            startActivity(myIntent);
            CustomApp.disableNextAd(true);
            finish();
          } else {
            view.loadUrl("https://play.google.com/store/apps/details?id="
                + Uri.parse(marketUrl).getQueryParameter("id"));
          }
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
    });
    webview.loadUrl(getIntent().getExtras().getString("url"));

  }

  /**
   * Indique si une activite peut ouvrir l'url du store donnee.
   */
  public static boolean isMarketAvailable(Context mContext, String url) {
    return mContext.getPackageManager()
        .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0x10000).size() > 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setDesactivateOverlay(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);

    // Read before initActionBar, which shows it as the title.
    title = getIntent().getStringExtra("title");

    initActionBar();
    initSwipe();
    initWebView();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Finishes after any shared-element exit transition.
      ActivityCompat.finishAfterTransition(this);
      return true;
    } else
      return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Pushes a screen tag carrying the page url on every resume.
    TagHelper.getInstance(this).pushOpenScreen("WebApp",
        getIntent().getExtras().getString("url"), "0", null, null);
  }

}
