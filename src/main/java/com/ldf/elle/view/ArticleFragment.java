/*
 * Shows one article page in the article pager: a header with title, date, author and sponsor
 * block, a main image, the HTML body in a WebView built from an asset template, a horizontal photo
 * strip, related-article links, a top banner from Google Mobile Ads and a bottom HTML ad in a
 * second WebView. Setup runs through the pager-fragment overrides initView, initPreData and
 * initData. The body WebView's first non-zero measurement then loads the gallery, related list and
 * both ads. A local broadcast receiver lives from onCreateView to onDestroyView and applies font
 * scaling and comment counts; it also stops the bottom ad when a neighbouring page is selected.
 * The flags hasBeenPaused, isWebViewLoaded and isPubLoading coordinate ad reloads across pause and
 * resume and stop banner requests from overlapping.
 */
package com.ldf.elle.view;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ldf.elle.R;
import com.ldf.elle.adapter.GalleryArticleAdapter;
import com.ldf.elle.custom.CacheImageLoader;
import com.ldf.elle.custom.CustomTypefaceSpan;
import com.ldf.elle.custom.EnhancedScrollView;
import com.ldf.elle.custom.HorizontalListView;
import com.ldf.elle.custom.VideoEnabledWebChromeClient;
import com.ldf.elle.custom.VideoEnabledWebView;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.DfpManager;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.master.MasterPagerFragment;
import com.ldf.elle.utils.StringMethods;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * Affiche
 * L'article (en entier)
 * Gestion des sujets connexes
 * Gestion des galeries associées
 * Ouvre la galerie
 */
public class ArticleFragment extends MasterPagerFragment {


    /**
     * The article shown by this page, read from the "article" argument in onCreateView; every
     * method except tag uses it without a null check.
     */
    GlobalItem article;

    /**
     * Drawable passed to the main-image listener as its placeholder and error image; initView sets
     * it to the no-download drawable, or to 0 when a shared-element bitmap was already placed in
     * the image.
     */
    int resAttente;
    /**
     * Width-to-height ratio of the photo strip: a strip 968 px wide gets a height of 968 / 2.42 =
     * 400 px.
     */
    private double ratioGallery = 2.42;
    /**
     * WebView for the bottom HTML ad; bound in onCreateView, handed to CustomApp's cleanup list in
     * onPause, and destroyed and set to null in onDestroyView.
     */
    VideoEnabledWebView webViewPub;
    /**
     * Set in onPause so that onResume reloads ads and analytics only when coming back from a
     * pause, not on the first resume.
     */
    private boolean hasBeenPaused;
    /**
     * Becomes true once the article body WebView has a measured height; onResume reloads ads only
     * after that.
     */
    boolean isWebViewLoaded;
    /**
     * Guards requestDfpAd so no new banner request starts while one is pending; both ad callbacks
     * clear it.
     */
    boolean isPubLoading;
    /**
     * Moves the bottom ad's video between the article scroll view and the full-screen container,
     * and reports the switch to the activity through enableFullView.
     */
    private VideoEnabledWebChromeClient webChromeClient;

    /**
     * Handles the three local broadcasts registered in onCreateView; the action tests use contains
     * because the comment action carries the article id as a suffix.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the view is gone or the fragment is detached; they are
            // then ignored.
            if (getView() != null && getActivity() != null) {
                if (intent.getAction().contains("NOTIF_FONT_SIZE_CHANGED")) {
                    // A missing extra gives 1.0, which keeps the base sizes. The body is rescaled
                    // by a script in the template, and the three header texts by multiplying their
                    // dimension resources by the factor.
                    float factor = intent.getFloatExtra("factor", 1.0f);
                    ((WebView) getView().findViewById(R.id.article_webview_content_)).loadUrl("javascript:scaleWebViewFonts(" + factor + ")");
                    ((TextView) getView().findViewById(R.id.article_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_title_size) * factor);
                    ((TextView) getView().findViewById(R.id.article_heure)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_date_auteur_size) * factor);
                    ((TextView) getView().findViewById(R.id.sponso_texte)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_date_auteur_size) * factor);
                } else if (intent.getAction().contains("NOTIF_COM_OK")) {
                    // The value is -1 when the extra is absent, the same negative value that makes
                    // initData request the count again.
                    int totalCount = intent.getIntExtra("totalCount", -1);
                    article.setNbComment(totalCount);
                    ((ArticleActivity) getActivity()).updateNbCom(index, totalCount);
                } else if (intent.getAction().contains("NOTIF_VIDEO_PAGE_CHANGED")) {
                    int newIndex = intent.getIntExtra("index", 0);
                    // Only the immediate neighbours of the selected page stop their bottom ad:
                    // with index 4, a change to 3 or 5 stops it, while 4 or 6 leaves it playing.
                    // onResume reloads a stopped ad.
                    if (Math.abs(newIndex - index) == 1) {
                        if (webViewPub != null) {
                            webViewPub.stopWebview();
                        }
                    }
                }
            }
        }
    };


    /**
     * Appends the string and spans only the new characters with the typeface: with "LE " already
     * in the builder, appending a 5-character value covers positions 3 to 8. With
     * EXCLUSIVE_INCLUSIVE, text inserted right at the span's end keeps the style.
     */
    private void append(SpannableStringBuilder sb, Typeface typeface, String string) {
        sb.append(string);
        sb.setSpan(new CustomTypefaceSpan("", typeface), sb.length() - string.length(), sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Detaches a view from its parent and, for a WebView, also removes its children and destroys
     * it; null is ignored.
     */
    private void destroyView(View view) {
        if (view != null) {
            // Permet de décrocher la webview de son parent
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            if (view instanceof WebView) {
                ((WebView) view).removeAllViews();
                ((WebView) view).destroy();
            }
        }
    }

    /**
     * Sets the photo strip height to width / ratioGallery and passes it to the adapter; does
     * nothing when the article has no photos.
     */
    private void initGalleryParams(int width) {
        if (article.getListPhotos().size() > 0) {
            int height = (int) (width / ratioGallery);
            ViewGroup.LayoutParams params = getView().findViewById(R.id.gallery_article_list).getLayoutParams();
            params.height = height;
            getView().findViewById(R.id.gallery_article_list).setLayoutParams(params);
            HorizontalListView listView = (HorizontalListView) getView().findViewById(R.id.gallery_article_list);
            // The adapter exists only after loadGallery has run, so before that only the layout
            // height changes.
            if (listView.getAdapter() != null) {
                ((GalleryArticleAdapter) listView.getAdapter()).updateHeight(height);
            }
        }
    }

    /**
     * Main image height: half the screen height in landscape, otherwise width / 1.428, so a width
     * of 1000 px gives 700 px.
     */
    private void initMainImagesParams(int orientation, int width) {
        ViewGroup.LayoutParams params = getView().findViewById(R.id.article_imageView).getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = getResources().getDisplayMetrics().heightPixels / 2;
        } else {
            params.height = (int) (width / 1.428);
        }
        getView().findViewById(R.id.article_imageView).setLayoutParams(params);
    }

    /**
     * Side margins of the scroll view are zero when the activity reports isPan, otherwise one
     * shadow width on each side. It takes the root view because onCreateView calls it before
     * getView returns that view.
     */
    private void initScrollParams(View rootView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.article_scroll).getLayoutParams();
        if (((ArticleActivity) getActivity()).isPan()) {
            params.rightMargin = 0;
            params.leftMargin = 0;
        } else {
            params.leftMargin = (int) getResources().getDimension(R.dimen.shadow_width);
            params.rightMargin = (int) getResources().getDimension(R.dimen.shadow_width);
        }
        rootView.findViewById(R.id.article_scroll).setLayoutParams(params);
    }

    /**
     * True when the activity is in mode, or when the article's rubrique lowercases to "mode";
     * reloadPubBottom uses it to pick the mode ad template.
     */
    private boolean isMode() {
        return ((ArticleActivity) getActivity()).isMode() || (article.getRubrique() != null && article.getRubrique().toLowerCase().equals("mode"));
    }

    /**
     * Shows and fills the photo strip once the body has been measured. Its height uses the screen
     * width minus two shadows and two margins divided by ratioGallery, the same width initPreData
     * passes to initGalleryParams.
     */
    final void loadGallery() {
        getView().findViewById(R.id.gallery_list_go).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.gallery_article_list).setVisibility(View.VISIBLE);
        HorizontalListView listView = (HorizontalListView) getView().findViewById(R.id.gallery_article_list);
        int heightGallery = (int) ((getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.shadow_width) * 2 - getResources().getDimension(R.dimen.article_content_margin) * 2) / ratioGallery);
        GalleryArticleAdapter adapter = new GalleryArticleAdapter(getActivity(), article.getListPhotos(), heightGallery);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the photo gallery at the tapped photo, passing the whole article.
                startActivity(new Intent(getActivity(), GalleryPhotosActivity.class).putExtra("current", position).putExtra("item", article));
            }
        });
        listView.setOnScrollListener(new HorizontalListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(HorizontalListView view, int scrollState) {

            }

            @Override
            public void onScroll(HorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On every scroll, the last visible position is compared with the photo count
                // minus one to hide or show gallery_list_go.
                if (firstVisibleItem + visibleItemCount == article.getListPhotos().size() - 1) {
                    getView().findViewById(R.id.gallery_list_go).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.gallery_list_go).setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Builds one row per related article showing its title; clearing the container first keeps a
     * second call from duplicating rows.
     */
    final void loadRelated() {
        getView().findViewById(R.id.news_related_title).setVisibility(View.VISIBLE);
        final List<GlobalItem> listRelated = article.getListNewsRelated();
        LinearLayout lin = (LinearLayout) getView().findViewById(R.id.news_related_list);
        lin.removeAllViewsInLayout();

        for (int i = 0; i < listRelated.size(); i++) {
            // Copied into a final local so each click listener keeps its own row's position.
            final int position = i;
            LinearLayout linItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_news_related, lin, false);

            ((TextView) linItem.findViewById(R.id.article_detail)).setText(listRelated.get(position).getTitle());

            linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null intent means getPushIntent built nothing for the URL, and the tap
                    // does nothing.
                    Intent intent = MainActivity.getPushIntent(getActivity(), listRelated.get(position).getUrl());
                    if (intent != null) {
                        try {
                            // The current article's title goes with the intent; a missing target
                            // activity is only logged.
                            startActivity(intent.putExtra("title", article.getTitle()));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            lin.addView(linItem);
        }
    }

    /**
     * Same as the three-argument form with isCurrent false.
     */
    public static ArticleFragment newInstance(GlobalItem item, int index) {
        return newInstance(item, index, false);
    }

    /**
     * All values go through the arguments bundle, which survives fragment recreation; isCurrent
     * marks the page shown first, which initView handles once and then clears.
     */
    public static ArticleFragment newInstance(GlobalItem item, int index, boolean isCurrent) {
        Bundle args = new Bundle();
        args.putSerializable("article", item);
        args.putInt("index", index);
        args.putBoolean("isCurrent", isCurrent);
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(args);
        return articleFragment;
    }


    /**
     * Fills the bottom ad area. Native and sponsored articles get no ad, only the gallery footer
     * when they have photos. Otherwise a cached HTML template is chosen: the mode template when
     * isMode holds, else the news template for articles without photos, else the gallery template.
     */
    final void reloadPubBottom() {
        if (article.isNativeAd() || article.isSponsor()) {
            if (article.getListPhotos().size() > 0) {
                getView().findViewById(R.id.gallery_list_pub_container).setVisibility(View.VISIBLE);
            }
        } else {
            String data;
            if (isMode()) {
                data = DataManager.getInstance(getActivity()).getTemplate(DfpManager.URL_TEMPLATE_NEWS_MODE, "NewsTemplateMode");
            } else {
                if (article.getListPhotos().size() == 0) {
                    data = DataManager.getInstance(getActivity()).getTemplate(DfpManager.URL_TEMPLATE_NEWS, "NewsTemplate");
                } else {
                    data = DataManager.getInstance(getActivity()).getTemplate(DfpManager.URL_TEMPLATE_GALLERY, "GalleryTemplate");
                }
            }
            // A missing template is treated as empty, which hides the ad area and shows the
            // gallery footer instead when there are photos.
            if (data == null) {
                data = "";
            }
            if (data.trim().equals("")) {
                getView().findViewById(R.id.pub_container).setVisibility(View.GONE);
                if (article.getListPhotos().size() > 0) {
                    getView().findViewById(R.id.gallery_list_pub_container).setVisibility(View.VISIBLE);
                }
            } else {
                // The ad and the gallery footer share the space, so showing the ad hides the
                // footer.
                getView().findViewById(R.id.pub_container).setVisibility(View.VISIBLE);
                if (article.getListPhotos().size() > 0) {
                    getView().findViewById(R.id.gallery_list_pub_container).setVisibility(View.GONE);
                }
                // Initialize the VideoEnabledWebChromeClient and set event handlers
                final View nonVideoLayout = getView().findViewById(R.id.article_scroll);
                final ViewGroup videoLayout = (ViewGroup) getView().findViewById(R.id.pub_full_screen);
                webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webViewPub);
                webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                    @Override
                    public void toggledFullscreen(boolean fullscreen) {
                        ((ArticleActivity) getActivity()).enableFullView(fullscreen);

                    }
                });
                // The ad HTML gets JavaScript and may open windows. Third-party cookies are
                // enabled for this WebView only from Lollipop, where that API exists; cookies in
                // general are enabled globally.
                webViewPub.getSettings().setJavaScriptEnabled(true);
                webViewPub.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webViewPub.setWebChromeClient(webChromeClient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webViewPub, true);
                }
                CookieManager.getInstance().setAcceptCookie(true);
                webViewPub.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean isExecuted = true;
                        // javascript: URLs get the default handling, which lets the WebView load
                        // them. Web URLs are prefixed with the webapp scheme and opened as a
                        // separate screen. Any other scheme goes to getPushIntent unchanged and
                        // falls back to default handling when no intent is built.
                        if (url.startsWith("javascript")) {
                            isExecuted = super.shouldOverrideUrlLoading(view, url);
                        } else if (url.startsWith("http://ms.ligatus.com") || url.contains("http://r.ligatus.com")) {
                            Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + url);
                            if (intent != null) {
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + url);
                            if (intent != null) {
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        } else {
                            Intent intent = MainActivity.getPushIntent(getActivity(), url);
                            if (intent != null) {
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isExecuted = super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                        // true stops the WebView from loading the URL itself, so handled links
                        // never replace the ad in place.
                        return isExecuted;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The ad WebView becomes visible only after its page finishes, and is
                        // hidden again on a load error, so a failed ad leaves no blank area.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        // Resource requests to this host also start a webapp screen, even without
                        // a tap; every other resource loads normally.
                        if (url.contains("http://r.ligatus.com")) {
                            Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + url);
                            if (intent != null) {
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        } else {
                            super.onLoadResource(view, url);
                        }
                    }
                });

                // Fills the template placeholders. -WIDTH- is the screen width minus 20 dp, both
                // shadows and both content margins, converted to dp. -IDFA- is CustomApp's
                // advertising id, and -URL- is the article's web URL.
                data = data.replace("-WIDTH-", "" + Utils.convertPixelToDp(getResources().getDisplayMetrics().widthPixels - Utils.convertDpToPixel(20, getResources()) - getResources().getDimension(R.dimen.shadow_width) * 2 - getResources().getDimension(R.dimen.article_content_margin) * 2, getResources()));
                data = data.replace("-IDFA-", CustomApp.ADVERTISING_ID);
                data = data.replace("-URL-", article.getUrlWeb());

                // Loaded with an http base URL, so the ad page has a web origin for its relative
                // URLs instead of a file origin.
                webViewPub.loadDataWithBaseURL("http://www.magazine.example", data, "text/html", "utf-8", null);
            }
        }
    }


    /**
     * Requests the top banner; while a request is pending, requestDfpAd ignores repeated calls.
     */
    final void reloadPubTop() {
        requestDfpAd();
    }

    /**
     * Builds a new Google Mobile Ads banner for the "BAN" unit, sized by the "BAN" entry for the
     * build flavour, with an optional location and a kwpub keyword.
     */
    private void requestDfpAd() {
        if (!isPubLoading) {
            final Context context = getActivity();
            final PublisherAdView adView = new PublisherAdView(context);
            adView.setAdUnitId(DfpManager.listTagMob.get("BAN"));
            adView.setAdSizes(DfpManager.listSizeMob.get("BAN" + "_" + context.getResources().getString(R.string.custom_flavour)));
            Location location = null;
            try {
                // Last network location, if any; a failure such as a missing permission is logged,
                // and the request then goes out without a location.
                location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                CustomApp.log(getClass().getName(), "Can't get location for DFP", Log.WARN);
            }
            PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
            // The kwpub value is sent as a network extra only when it is non-empty.
            if (article.getKwpub() != null && !article.getKwpub().equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("kwpub", article.getKwpub());
                request = request.addNetworkExtras(new AdMobExtras(bundle));
            }
            PublisherAdRequest adRequest = location != null ? request.setLocation(location).build() : request.build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Each request creates its own ad view, which enters article_pub_top only on
                    // success, so a failed request leaves the previous banner in place.
                    isPubLoading = false;
                    super.onAdLoaded();

                    // The page view may be gone when the ad arrives; the loaded ad is then
                    // dropped. Otherwise any old banner is removed before the new one is added
                    // with 3 dp of bottom padding.
                    if (getView() != null) {
                        ((ViewGroup) getView().findViewById(R.id.article_pub_top)).removeAllViewsInLayout();
                        getView().findViewById(R.id.article_pub_top).setPadding(0, 0, 0, Utils.convertDpToPixel(3, getResources()));
                        ((ViewGroup) getView().findViewById(R.id.article_pub_top)).addView(adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    isPubLoading = false;
                    super.onAdFailedToLoad(errorCode);
                }
            });
            // Set just before loadAd so the flag covers the whole request.
            isPubLoading = true;
            adView.loadAd(adRequest);
        }
    }

    /**
     * Sends a screen view and a content analytics event and adds the article to the recently read
     * list; runs when the page is first shown, focused or resumed as current.
     */
    private void tag() {
        if (article != null) {
            TagHelper.getInstance(getActivity()).pushOpenScreen(article.getRubrique(), article.getTitle(), "1", article.getCt(), false);
            TagHelper.getInstance(getActivity()).pushLocalytics("Contenu", article.getRubrique(), article.getCt(), article.getTitle(), false, null, null, article.getCoid());
            DataManager.getInstance(getActivity()).addLastRead(article);
        }
    }

    @Override
    protected void initData() {
        // A negative count means unknown; the result comes back as the NOTIF_COM_OK broadcast
        // handled by the receiver.
        if (article.getNbComment() < 0) {
            DataManager.getInstance(getActivity()).getComCount(article.getCoid());
        }
        // Content width in pixels, less 30 dp of padding, then converted to dp;
        // replaceIframeDimensions uses it to size iframes in the body.
        int width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.shadow_width) * 2 - getResources().getDimension(R.dimen.article_content_margin) * 2);
        float factor = ((ArticleActivity) getActivity()).getFactorFromSeekbar();
        width -= Utils.convertDpToPixel(30, getResources());
        width = Utils.convertPixelToDp(width, getResources());
        // The asset template gets the text size, seekbar font factor, headline, body with resized
        // iframes, zero bottom padding and the embedded video. Before Honeycomb,
        // replaceIframeDimensions receives true.
        String html = StringMethods.stringFromAsset("article_template.html", getActivity())
                .replace("__SIZE__", "" + getResources().getInteger(R.integer.default_article_text_size))
                .replace("__FACTOR__", "" + factor)
                .replace("__HEADLINE__", article.getHeadline())
                .replace("__BODY__", Utils.replaceIframeDimensions(article.getBody(), width, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB))
                .replace("__PADDING_BOTTOM__", "0")
                .replace("__EMBED_VIDEO__", article.getEmbedVideo());

        ((ArticleActivity) getActivity()).startTuto();
        final WebView webView = ((WebView) getView().findViewById(R.id.article_webview_content_));
        // Videos and webapps have no HTML body and only get the top banner.
        if (!article.isVideo() && !article.isWebApp()) {
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(webViewClient);


            // While the body's height is 0 the listener stays in place and does nothing. Once
            // measured, it removes itself, hides the spinner and adds the gallery and related
            // links when present. It then marks the WebView loaded and requests both ads.
            webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (webView.getMeasuredHeight() == 0) {
                        // le contenu n'est pas encore chargé
                    } else if (getView() == null) {
                        // Returning false cancels this draw pass when the fragment's view is
                        // already gone.
                        return false;
                    } else {
                        webView.getViewTreeObserver().removeOnPreDrawListener(this);
                        getView().findViewById(R.id.article_progressbar).setVisibility(View.GONE);
                        if (article.getListPhotos().size() > 0) {
                            loadGallery();
                        }
                        if (article.getListNewsRelated().size() > 0) {
                            loadRelated();
                        }
                        isWebViewLoaded = true;
                        reloadPubTop();
                        reloadPubBottom();
                    }
                    return true;
                }
            });
        } else {
            reloadPubTop();
        }
        initEvents();
    }

    /**
     * Tapping the main image opens the photo gallery without a start position.
     */
    protected void initEvents() {
        getView().findViewById(R.id.article_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GalleryPhotosActivity.class).putExtra("item", article));
            }
        });
    }

    @Override
    protected void initPreData() {
        if (article.isWebApp()) {
            // Webapp articles show a loading panel; tapping it opens the article's web URL as a
            // webapp screen.
            getView().findViewById(R.id.loading_webapp).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_webapp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + article.getUrlWeb());
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            });
        }
        // The spinner stays until the body is measured; videos and webapps hide both spinner and
        // body WebView.
        if (!article.isVideo() && !article.isWebApp()) {
            getView().findViewById(R.id.article_progressbar).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.article_progressbar).setVisibility(View.GONE);
            getView().findViewById(R.id.article_webview_content_).setVisibility(View.GONE);
        }
        // Same content width as initData's before padding: the screen width minus two shadows and
        // two content margins.
        final int width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.shadow_width) * 2 - getResources().getDimension(R.dimen.article_content_margin) * 2);
        ((TextView) getView().findViewById(R.id.article_copyright)).setText(article.getCopyright());
        // With photos the count label is shown, for videos a play button over the image, otherwise
        // article_imageView_play is shown and the count hidden.
        if (article.getListPhotos().size() > 0) {
            initGalleryParams(width);
            getView().findViewById(R.id.article_imageView_play).setVisibility(View.GONE);
            getView().findViewById(R.id.gallery_list_text).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.gallery_list_text)).setText("" + article.getListPhotos().size());
        } else if (article.isVideo()) {
            getView().findViewById(R.id.article_imageView_play_global).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.article_imageView_play_global).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets the HD source on Wi-Fi and the SD source otherwise.
                    Intent intent = new Intent(getActivity(), PlayerActivity.class)
                            .putExtra("article", article)
                            .putExtra("source", Utils.isWifiActivated(getActivity()) ? article.getHdVideo() : article.getSdVideo());
                    startActivity(intent);
                }
            });
            getView().findViewById(R.id.article_imageView_play).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.article_imageView_play).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.gallery_list_text).setVisibility(View.GONE);
        }
        final String url = article.getImgLandscape();
        // Uses the same 1.428 ratio as initMainImagesParams' portrait case, so the requested image
        // size matches that slot.
        final int height = (int) (width / 1.428);

        final ImageLoader.ImageListener imageHelperListener = CacheImageLoader.getImageListener((ImageView) getView().findViewById(R.id.article_imageView), resAttente, resAttente, false, false);
        final ImageLoader.ImageListener imageListener;
        // With related articles, the default listener is wrapped: two seconds after the main image
        // arrives, the same URL is also loaded into gallery_reference.
        if (article.getListNewsRelated().size() > 0) {
            imageListener = new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    imageHelperListener.onErrorResponse(error);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    imageHelperListener.onResponse(response, isImmediate);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task may run after the page is gone; it then does
                            // nothing.
                            if (getView() != null && getActivity() != null) {
                                DataManager.getInstance(getActivity()).loadCallBackImage((ImageView) getView().findViewById(R.id.gallery_reference), Utils.urlImg(width, height, url, getActivity()), null, resAttente, true, false, false);
                            }
                        }
                    }, 2000);
                }
            };
        } else {
            imageListener = imageHelperListener;
        }

        // Requests the resized landscape image for the main view through the chosen listener.
        DataManager.getInstance(getActivity()).loadCallBackImage((ImageView) getView().findViewById(R.id.article_imageView), Utils.urlImg(width, height, url, getActivity()), null, imageListener, false);
    }

    /**
     * Sets header text sizes from the seekbar factor, the title, the date and author line, the
     * sponsor block, the transition name and the image size, then handles the page shown first.
     */
    @Override
    protected void initView() {
        float factor = ((ArticleActivity) getActivity()).getFactorFromSeekbar();

        ((TextView) getView().findViewById(R.id.article_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_title_size) * factor);
        ((TextView) getView().findViewById(R.id.article_heure)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_date_auteur_size) * factor);
        ((TextView) getView().findViewById(R.id.sponso_texte)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_date_auteur_size) * factor);

        ((TextView) getView().findViewById(R.id.article_title)).setText(article.getTitle());
        Typeface typeMedium = DataManager.getInstance(getActivity()).getFont("ElleNovaC-Medium.otf");
        Typeface typeBlack = DataManager.getInstance(getActivity()).getFont("ElleNovaC-ExtraBold.otf");

        // The date string is computed relative to the current time.
        String date = article.getDateString(new Date().getTime());
        String heure = article.getHeureString();
        String auteur = article.getSignature();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Builds "LE <date> À <hour>" only when a date exists, with labels in the medium font and
        // values in the extra-bold font. The author line follows on a new line, except for native
        // and sponsored articles.
        if (date != null && !date.equals("")) {
            append(sb, typeMedium, "LE ");
            append(sb, typeBlack, date.toUpperCase());
            append(sb, typeMedium, " À ");
            append(sb, typeBlack, heure.toUpperCase());
        }
        if (!article.isNativeAd() && !article.isSponsor() && auteur != null && !auteur.equals("")) {
            append(sb, typeMedium, "\nPAR ");
            append(sb, typeBlack, auteur.toUpperCase());
        }
        ((TextView) getView().findViewById(R.id.article_heure)).setText(sb);
        // The line is hidden when neither part was added.
        getView().findViewById(R.id.article_heure).setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);

        // Sponsor block: the logo loads at a fixed dip size, and tapping it opens the native URL
        // as a webapp screen.
        if (article.isNativeAd() || article.isSponsor()) {
            final LinearLayout linSponso = ((LinearLayout) getView().findViewById(R.id.sponso_lin));
            linSponso.setVisibility(View.VISIBLE);
            DataManager.getInstance(getActivity()).loadCallBackImage((ImageView) getView().findViewById(R.id.sponso_image), Utils.urlImgDip(45, 300, article.getNativeLogo(), getActivity(), true));
            getView().findViewById(R.id.sponso_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + article.getNativeUrl());
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            });
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linSponso.getLayoutParams();
            // Native ads show the sponsor name in a vertical, centred layout; sponsored articles
            // show a fixed label in a horizontal, uncentred layout.
            if (article.isNativeAd()) {
                ((TextView) getView().findViewById(R.id.sponso_texte)).setText(article.getNativeAdSponsor().toUpperCase());
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                linSponso.setOrientation(LinearLayout.VERTICAL);
            } else if (article.isSponsor()) {
                ((TextView) getView().findViewById(R.id.sponso_texte)).setText("SPONSORISÉ PAR");
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                linSponso.setOrientation(LinearLayout.HORIZONTAL);
            }
            linSponso.setLayoutParams(params);
        } else {
            getView().findViewById(R.id.sponso_lin).setVisibility(View.GONE);
        }
        // The transition name contains the article id, so a shared-element transition can target
        // this page's image.
        ViewCompat.setTransitionName(getView().findViewById(R.id.article_imageView), "image-" + article.getCoid());
        // This width excludes only the shadows, not the content margins.
        initMainImagesParams(getResources().getConfiguration().orientation, (int) (getResources().getDisplayMetrics().widthPixels - 2 * getResources().getDimension(R.dimen.shadow_width)));
        resAttente = R.drawable.recent_image_no_dl;
        // Runs only for the page opened first: it passes the image height to the tutorial and,
        // unless the animation has ended, shows DataManager's cached bitmap on Lollipop and later.
        // It then resumes the activity's postponed enter transition.
        if (getArguments().getBoolean("isCurrent")) {
            ((ArticleActivity) getActivity()).setTutoHeight(getView().findViewById(R.id.article_imageView).getLayoutParams().height);
            if (!isAnimEnded()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (DataManager.getInstance(getActivity()).getBitmap() != null) {
                        ((ImageView) getView().findViewById(R.id.article_imageView)).setImageBitmap(DataManager.getInstance(getActivity()).getBitmap());
                        // Listeners built with resAttente afterwards get 0 instead of the
                        // placeholder drawable.
                        resAttente = 0;
                    }
                }
                ActivityCompat.startPostponedEnterTransition(getActivity());
            }
            tag();
            // Cleared in the persistent arguments so a recreated view does not repeat the
            // transition, tagging and selection.
            getArguments().putBoolean("isCurrent", false);
            onPageSelected();
        }
    }

    /**
     * Client for the body WebView; it returns true for every URL, so the WebView never navigates
     * away from the template. Non-file URLs open as app screens through getPushIntent, and file
     * URLs are ignored.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("file://")) {
                Intent intent = MainActivity.getPushIntent(getActivity(), url);
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    };


    /**
     * After a rotation, resizes the main image and the photo strip; on large screens it also
     * recomputes the scroll margins.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.shadow_width) * 2);
        initMainImagesParams(newConfig.orientation, width);
        // The gallery width also drops both content margins, matching the width initPreData uses.
        width -= getResources().getDimension(R.dimen.article_content_margin) * 2;
        initGalleryParams(width);

        if (Utils.isLarge(getActivity())) {
            initScrollParams(getView());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The article is read from the arguments each time the view is created.
        article = (GlobalItem) getArguments().getSerializable("article");
        hasBeenPaused = false;
        isWebViewLoaded = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIF_FONT_SIZE_CHANGED");
        // The comment-count action is suffixed with the article id, so each page receives only its
        // own counts.
        intentFilter.addAction("NOTIF_COM_OK-" + article.getCoid());
        intentFilter.addAction("NOTIF_VIDEO_PAGE_CHANGED");
        // Registered here and unregistered in onDestroyView, matching the view's lifetime.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        View rootView = inflater.inflate(R.layout.fragment_article, container, false);
        webViewPub = (VideoEnabledWebView) rootView.findViewById(R.id.webview_article_top);
        // Given rootView because getView does not return this view until onCreateView returns.
        initScrollParams(rootView);
        return rootView;
    }

    /**
     * Reloads the bottom ad and the top banner.
     */
    @Override
    protected void onDataAlreadyProcessed() {
        reloadPubBottom();
        reloadPubTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            try {
                // An IllegalArgumentException here is only logged.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        destroyView(getView().findViewById(R.id.article_webview_content_));
        // Taken off CustomApp's cleanup list, where onPause put it, before it is destroyed.
        CustomApp.removeWebviewToClean(webViewPub);
        destroyView(webViewPub);
        webViewPub = null;

        // The first child of the top container is the banner added by onAdLoaded, if one has
        // arrived.
        ViewGroup wrapper = (ViewGroup) getView().findViewById(R.id.article_pub_top);
        if (wrapper.getChildCount() > 0) {
            destroyView(wrapper.getChildAt(0));
        }
    }

    @Override
    protected void onPageFocusedAndIdle() {
        // Once the page is shown and settled, it is logged and the activity checks for an overlay.
        tag();
        ((MasterFragmentActivity) getActivity()).checkAndLaunchOverlay();
    }

    @Override
    protected void onPageSelected() {
        // Links the scroll view to the activity's inter-article scrolling and refreshes its state.
        EnhancedScrollView scrollView = (EnhancedScrollView) getView().findViewById(R.id.article_scroll);
        scrollView.setInterArticle(((ArticleActivity) getActivity()).getScrollViewInterface(scrollView));
        scrollView.refreshState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause and hands the ad WebView to CustomApp's cleanup list.
        hasBeenPaused = true;
        CustomApp.addWebviewToClean(webViewPub);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasBeenPaused) {
            hasBeenPaused = false;
            // After a pause, the top banner reloads only once the body has loaded; the bottom ad
            // reloads only if it was stopped, as on a neighbouring page change.
            if (isWebViewLoaded) {
                reloadPubTop();
                if (webViewPub != null && webViewPub.isStop()) {
                    reloadPubBottom();
                }
            }
            // Analytics fire only when this page is the one the activity is showing.
            if (((ArticleActivity) getActivity()).getCurrentIndex() == index) {
                tag();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
