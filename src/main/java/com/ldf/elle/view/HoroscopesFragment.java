/*
 * Shows the daily horoscope for one astrological sign: a header with the sign's picture, name,
 * period and date, a list of text categories, a font-size seekbar, a share bar and an HTML ad in a
 * web view. Data comes from the DataManager singleton; onViewCreated asks it to fetch horoscopes,
 * and a local broadcast receiver, registered in onCreateView and removed in onDestroyView, redraws
 * the sign when a fetch or cache read succeeds. The chosen sign lives in currentSigne, read from
 * preferences or set from an activity result, and onResume redraws it. The font scale comes from
 * the seekbar position, is saved in preferences and is applied to every category row.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.ldf.elle.R;
import com.ldf.elle.custom.BottomShareAnimation;
import com.ldf.elle.custom.CustomScrollView;
import com.ldf.elle.custom.ShareBuilder;
import com.ldf.elle.custom.VideoEnabledWebChromeClient;
import com.ldf.elle.custom.VideoEnabledWebChromeClient.ToggledFullscreenCallback;
import com.ldf.elle.custom.VideoEnabledWebView;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.inter.ScrollViewArticleInterface;
import com.ldf.elle.inter.ToolBarArticleInterface;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.DfpManager;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.List;

/**
 * Must be hosted by MainActivity, since onAttach, the fullscreen callback and the web view intents
 * all cast to it or call into it.
 */
public class HoroscopesFragment extends Fragment {
    /**
     * Largest relative change in text size: the scale runs from 1 − 0.5/2 = 0.75 at the seekbar's
     * left end to 1 + 0.5 = 1.5 at its right end.
     */
    private static final float FONT_DELTA = 0.5f;
    /**
     * Request code shared by the sign picker and the settings screen; onActivityResult handles
     * both results the same way, by reading the signeSelected extra.
     */
    static int SIGNE_RESULT = 13345;
    /**
     * Holds one inflated item_horoscope_detail row per non-null category; setFont expects each
     * child to contain both the title and the value text views.
     */
    private LinearLayout categContainer;
    /**
     * The share bar, shown and hidden by the bottom-toolbar animation and by fullscreen video.
     */
    View toolBarBottom;
    /**
     * Sign being shown and shared; it is null when the saved preference names no sign in
     * DataManager's list.
     */
    SigneAstro currentSigne;
    /**
     * Created lazily on the first bottom-toolbar request and reused afterwards.
     */
    BottomShareAnimation animFab;
    ShareDialog shareDialog;
    private ImageView signeLogo;
    private View tousLesSignes;
    private TextView signeTextView;
    private TextView signeDateTextView;
    private TextView dateActuelleTextView;
    /**
     * Receives scroll-driven requests from ScrollViewArticleInterface; only the bottom-toolbar
     * request does anything here.
     */
    private ToolBarArticleInterface toolBarInterface = new ToolBarArticleInterface() {

        private boolean isLock;
        private boolean busy;

        @Override
        public void requestFadeToolbar(int direction) {
        }

        @Override
        public void requestBottomToolbar(int direction) {
            if (animFab == null)
                animFab = new BottomShareAnimation(toolBarBottom);
            // No new animation starts while one is sliding the bar out, and a request acts only
            // when it would change visibility: in from GONE, out from VISIBLE. Repeated scroll
            // events in the same direction are therefore ignored.
            if (!animFab.ismIsAnimatingOut())
                if (toolBarBottom.getVisibility() == View.GONE && direction == View.VISIBLE)
                    animFab.animateIn();
                else if (toolBarBottom.getVisibility() == View.VISIBLE && direction == View.GONE)
                    animFab.animateOut();
        }

        @Override
        public void lockFadeToolBar(boolean isLock) {
        }

    };
    /**
     * Created in onCreate and fed every activity result, so the share dialog's result reaches the
     * SDK.
     */
    private CallbackManager mCallbackManager;
    private View.OnClickListener onShareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nothing is shared while currentSigne is null. The share title uses its date and its
            // upper-cased sign name.
            if (currentSigne == null)
                return;
            ShareBuilder.build(getActivity(), "Horoscope quotidien du " + currentSigne.getDate() + " : LE " + currentSigne.getSigne().toUpperCase(), "Horoscope", currentSigne.getUrlWeb(), null, "2", null, null, shareDialog).show();
        }

    };
    private boolean hasBeenClick;
    /**
     * Redraws the sign when the DataManager fetch reports success or a cache hit; the error action
     * is registered but has no handling, so the previous content stays.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive while the fragment is detached or its view is gone; everything
            // below touches views, so it stops early.
            if (getView() == null || getActivity() == null)
                return;
            if (intent.getAction().equals("NOTIF_HOROSCOPE_OK")
                    || intent.getAction().equals("NOTIF_HOROSCOPE_CACHE")) {

                // Listeners are rebound and the sign is re-read from preferences, since the
                // fetched list may now contain the saved sign when it did not before.
                initListeners();
                currentSigne = getSelectedSigne();
                initViewSigne(currentSigne);

            } else if (intent.getAction().equals("NOTIF_HOROSCOPE_ERR")) {

            }

        }
    };
    private boolean hasBeenPaused;


    /**
     * Detaches a view from its parent and, for web views, also clears their children and destroys
     * them to free the page; a null view is ignored.
     */
    private void destroyView(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            if (view instanceof WebView) {
                ((WebView) view).removeAllViews();
                ((WebView) view).destroy();
            }
        }
    }

    /**
     * Falls back to DataManager's sign of the month when no sign id is saved or the saved id is
     * empty; otherwise it looks the id up by name, which may give null.
     */
    final SigneAstro getSelectedSigne() {
        String idSigne = Utils.getPrefString(getActivity(), "General", "selectedSigne");
        if (idSigne == null || idSigne.equals(""))
            return DataManager.getInstance(getActivity()).getSigneMois();

        return getSigneById(idSigne);
    }

    private SigneAstro getSigneById(String idSigne) {
        List<SigneAstro> listSignes = DataManager.getInstance(getActivity()).getListSignes();
        // Linear search comparing each sign's getSigne() text with the id; the first match wins,
        // and no match returns null, for example while the list is still empty.
        for (int i = 0; i < listSignes.size(); i++) {
            if (listSignes.get(i).getSigne().equals(idSigne))
                return listSignes.get(i);
        }
        return null;
    }

    /**
     * False until the preference is written elsewhere; while false, onViewCreated opens the
     * settings screen.
     */
    private boolean hasSettedSign() {
        return Utils.getPrefBool(getActivity(), "General", "hasSettedSigne", false);
    }

    /**
     * Called from onViewCreated, the broadcast receiver and onActivityResult, so it replaces the
     * listeners each time instead of adding new ones; it needs getView() to be non-null.
     */
    final void initListeners() {
        tousLesSignes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), HoroscopeTousSignesActivity.class), SIGNE_RESULT);
            }
        });


        // The scroll view reports its scroll direction through this interface, which ends up in
        // toolBarInterface.requestBottomToolbar.
        CustomScrollView scrollView = (CustomScrollView) getView().findViewById(R.id.scrollview);
        ScrollViewArticleInterface svInterface = new ScrollViewArticleInterface(toolBarInterface);
        svInterface.setScrollView(scrollView);
        scrollView.setInterArticle(svInterface);


        getView().findViewById(R.id.share_layout).setOnClickListener(onShareClick);

        SeekBar seekBar = (SeekBar) getView().findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change saves the raw progress under the Font preference and rescales all
                // the text at once.
                float factor = getFactorFromSeekbar();
                Utils.addPrefInt(getActivity(), "General", "Font", progress);
                setFont(factor);

            }
        });
        // Restores the saved progress, defaulting to the middle where the factor is exactly 1; if
        // that differs from the current progress it fires onProgressChanged, which saves the value
        // again and applies the font.
        seekBar.setProgress(Utils.getPrefInt(getActivity(), "General", "Font", seekBar.getMax() / 2));

    }

    /**
     * Rebuilds the header and category list from the given sign; it does nothing without a view or
     * a sign, so callers may pass the possibly-null currentSigne.
     */
    final void initViewSigne(SigneAstro signe) {
        if (getView() == null || signe == null)
            return;

        signeLogo.setImageResource(signe.getImageBig());
        signeTextView.setText(signe.getSigne());
        signeDateTextView.setText(signe.getPeriode().toUpperCase());

        // The date line is updated only when a date is present; otherwise it keeps its previous
        // text.
        if (signe.getDate() != null && !signe.getDate().equals(""))
            dateActuelleTextView.setText("LE " + signe.getDate().toUpperCase());

        // Cleared first so that redrawing the same sign or another one never stacks duplicate
        // rows.
        categContainer.removeAllViews();

        // A category gets a row only when its value is non-null; an empty string still produces a
        // row with an empty body. Rows always appear in this fixed order.
        if (signe.getAmour() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("AMOUR");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getAmour());
            categContainer.addView(view);
        }

        if (signe.getArgent() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("ARGENT");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getArgent());
            categContainer.addView(view);
        }

        if (signe.getSante() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("SANTÉ");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getSante());
            categContainer.addView(view);
        }

        if (signe.getTravail() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("TRAVAIL");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getTravail());
            categContainer.addView(view);
        }

        if (signe.getFamilleFoyer() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("FAMILLE FOYER");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getFamilleFoyer());
            categContainer.addView(view);
        }

        if (signe.getVieSociale() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("VIE SOCIALE");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getVieSociale());
            categContainer.addView(view);
        }

        if (signe.getCitation() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("CITATION");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getCitation());
            categContainer.addView(view);
        }

        if (signe.getNombreChance() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("NOMBRE CHANCE");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getNombreChance());
            categContainer.addView(view);
        }

        if (signe.getClinDoeil() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_horoscope_detail, categContainer, false);
            ((TextView) view.findViewById(R.id.categ_titre_textview)).setText("CLIN D\'OEIL");
            ((TextView) view.findViewById(R.id.categ_valeur_textview)).setText(signe.getClinDoeil());
            categContainer.addView(view);
        }

        // New rows are inflated at the layout's default size, so the current seekbar scale is
        // applied once they exist.
        setFont(getFactorFromSeekbar());
    }

    /**
     * Stores the display title HOROSCOPE in the arguments; nothing in this class reads it back.
     */
    public static HoroscopesFragment newInstance() {
        HoroscopesFragment fragment = new HoroscopesFragment();
        Bundle args = new Bundle();
        args.putString("title", "HOROSCOPE");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizes are computed from the base dimension resources on each call, not from the current text
     * size, so repeated calls with the same factor do not compound. Example: a 20 px base at
     * factor 1.25 becomes 25 px.
     */
    final void setFont(float factor) {
        ((TextView) getView().findViewById(R.id.signe_date_actuelle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.horoscope_bigtext_size) * factor);


        for (int i = 0; i < categContainer.getChildCount(); i++) {
            ((TextView) categContainer.getChildAt(i).findViewById(R.id.categ_titre_textview)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.horoscope_titre_size) * factor);

            ((TextView) categContainer.getChildAt(i).findViewById(R.id.categ_valeur_textview)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.horoscope_text_size) * factor);
        }

    }

    // Maps the seekbar position to a font scale around 1; the lower half shrinks at half the rate
    public float getFactorFromSeekbar() {
        SeekBar seekBar = (SeekBar) getView().findViewById(R.id.seekbar);

        // Half the maximum is the divisor, so getMax() must be at least 2 for it to be non-zero.
        int max = seekBar.getMax() / 2;
        // Example with getMax() 10: progress 0 gives (0 − 5) / 5 = −1, halved to −0.5, so the
        // scale is 1 − 0.25 = 0.75; progress 10 gives 1 and a scale of 1.5; progress 5 gives
        // exactly 1.
        float factor = (float) (seekBar.getProgress() - max) / (float) max;
        if (factor < 0)
            factor /= 2f;
        factor = 1 + factor * FONT_DELTA;
        return factor;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share callback manager first, whatever its request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // A returned sign id replaces currentSigne and the listeners are rebound; the header and
        // rows are redrawn by initViewSigne in onResume when the fragment comes back to the front.
        // A result without data leaves the sign unchanged.
        if (requestCode == SIGNE_RESULT) {
            if (data != null) {
                String result = data.getStringExtra("signeSelected");
                if (result != null) {
                    currentSigne = getSigneById(result);
                    initListeners();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity is not MainActivity.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only large screens get side margins around the scroll view, and these are reapplied
        // after each configuration change.
        if (Utils.isLarge(getActivity())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().findViewById(R.id.scrollview).getLayoutParams();
            params.leftMargin = (int) getResources().getDimension(R.dimen.content_margin);
            params.rightMargin = (int) getResources().getDimension(R.dimen.content_margin);
            getView().findViewById(R.id.scrollview).setLayoutParams(params);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback manager exists before the SDK is initialised and the dialog is built, so
        // onActivityResult can always forward to it.
        mCallbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        shareDialog = new ShareDialog(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter iF = new IntentFilter();
        iF.addAction("NOTIF_HOROSCOPE_CACHE");
        iF.addAction("NOTIF_HOROSCOPE_OK");
        iF.addAction("NOTIF_HOROSCOPE_ERR");
        // Registering here ties the receiver to the view's lifetime; onDestroyView removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, iF);

        View view = inflater.inflate(R.layout.fragment_horoscope, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad web view is destroyed before the receiver is removed; any
        // IllegalArgumentException from unregistering is printed and ignored.
        destroyView(getView().findViewById(R.id.horoscope_webview));
        if (getActivity() != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean hasHandle = true;
        // Menu items are matched by their French title text rather than by id, so the titles must
        // stay exactly as written here.
        if (item.getTitle().equals("Paramètres")) {
            // The settings screen uses the same request code, so a sign chosen there comes back
            // through onActivityResult just like one chosen in the picker.
            startActivityForResult(new Intent(getActivity(), HoroscopeSettingsActivity.class), SIGNE_RESULT);
        } else if (item.getTitle().equals("Taille de la police")) {
            // Each selection toggles the seekbar panel between shown and hidden.
            if (getView().findViewById(R.id.seekbar_container).getVisibility() == View.VISIBLE) {
                getView().findViewById(R.id.seekbar_container).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.seekbar_container).setVisibility(View.VISIBLE);
            }
        } else
            hasHandle = super.onOptionsItemSelected(item);
        return hasHandle;
    }

    @Override
    public void onPause() {
        // Stops the ad web view and marks the pause so that the next onResume reloads the ad.
        VideoEnabledWebView webView = (VideoEnabledWebView) getView().findViewById(R.id.horoscope_webview);
        if (webView != null) {
            webView.stopWebview();
        }
        hasBeenPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the options menu, then redraws the current sign, which also shows a sign chosen
        // in onActivityResult.
        getActivity().supportInvalidateOptionsMenu();

        initViewSigne(currentSigne);

        // An open-screen analytics event with the sign name is pushed only when a sign is set.
        if (currentSigne != null)
            TagHelper.getInstance(getActivity()).pushOpenScreen("Horoscope", currentSigne.getSigne(), "2", null, null);

        // Skipped on the first resume, because onViewCreated has already loaded the ad and reset
        // the flag.
        if (hasBeenPaused)
            reloadPub();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the fetch; results arrive later through the NOTIF_HOROSCOPE broadcasts handled by
        // receiver.
        DataManager.getInstance(getActivity()).launchHoroscopeGetting();

        setHasOptionsMenu(true);
        // Views are bound before initListeners and initViewSigne use them.
        signeLogo = ((ImageView) view.findViewById(R.id.signe_logo));
        signeTextView = ((TextView) view.findViewById(R.id.signe_textview));
        signeDateTextView = ((TextView) view.findViewById(R.id.signe_date));
        tousLesSignes = (view.findViewById(R.id.all_signe));
        dateActuelleTextView = (TextView) view.findViewById(R.id.signe_date_actuelle);

        categContainer = (LinearLayout) view.findViewById(R.id.signe_categ_container);
        toolBarBottom = view.findViewById(R.id.share_layout);

        hasBeenPaused = false;

        // Without a saved sign the settings screen is opened for a choice; either way, the
        // currently saved selection or the sign of the month is shown in the meantime.
        if (!hasSettedSign()) {
            startActivityForResult(new Intent(getActivity(), HoroscopeSettingsActivity.class), SIGNE_RESULT);
            currentSigne = getSelectedSigne();
        } else
            currentSigne = getSelectedSigne();
        initListeners();
        reloadPub();
    }

    /**
     * Loads the ad: a cached HTML template from DataManager, with its placeholders filled in, goes
     * into the web view inside ad_container.
     */
    public void reloadPub() {
        String HTMLTemplateContent = DataManager.getInstance(getActivity()).getTemplate(DfpManager.URL_TEMPLATE_ASTRO, "AstroTemplate");
        // A missing or blank template hides the ad area entirely and configures nothing else.
        if (HTMLTemplateContent == null)
            HTMLTemplateContent = "";
        if (HTMLTemplateContent.trim().equals(""))
            getView().findViewById(R.id.ad_container).setVisibility(View.GONE);
        else {
            getView().findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
            VideoEnabledWebView webView = (VideoEnabledWebView) getView().findViewById(R.id.horoscope_webview);
            View nonVideoLayout = getView().findViewById(R.id.scrollview);
            ViewGroup videoLayout = (ViewGroup) getView().findViewById(R.id.videoLayout);
            // The chrome client swaps the scroll view for videoLayout when a video in the page
            // goes fullscreen.
            VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView);
            webChromeClient.setOnToggledFullscreen(new ToggledFullscreenCallback() {

                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    ((MainActivity) getActivity()).enableFullView(fullscreen);
                    // While fullscreen, the tab bar and share bar are hidden and MainActivity is
                    // told to switch to full view; leaving fullscreen shows both again.
                    if (fullscreen) {
                        getView().findViewById(R.id.tab_container).setVisibility(View.GONE);
                        toolBarBottom.setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
                        toolBarBottom.setVisibility(View.VISIBLE);
                    }

                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(webChromeClient);

            // setAcceptThirdPartyCookies exists only from API 21, so older devices rely on the
            // global cookie switch alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

            }
            CookieManager.getInstance().setAcceptCookie(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {

                    // Resource loads for one fixed ad click host are not fetched by the web view
                    // but opened as an in-app webapp intent; if no activity can handle that
                    // intent, it is ignored.
                    if (url.contains("http://r.ligatus.com")) {
                        Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + url);
                        if (intent != null)
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {

                            }
                    } else
                        super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The web view becomes visible only after a page finishes loading, and it is
                    // hidden again on a load error.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    view.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    // javascript: URLs keep the web view's default handling.
                    if (url.startsWith("javascript")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // Ad-host links and every other http or https link get the app's webapp path
                    // prefix for MainActivity.getPushIntent, so they open in the app instead of
                    // inside this small ad view.
                    if (url.startsWith("http://ms.ligatus.com") || url.contains("http://r.ligatus.com")) {
                        Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + url);
                        if (intent != null)
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {

                            }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/" + url);
                        if (intent != null)
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                            }
                    } else {
                        // Other schemes go to getPushIntent unchanged; when it returns no intent,
                        // the web view's default handling decides.
                        Intent intent = MainActivity.getPushIntent(getActivity(), url);
                        if (intent != null) {
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        } else
                            return super.shouldOverrideUrlLoading(view, url);
                    }

                    // Returning true tells the web view not to load the URL itself, since the link
                    // has been handed off.
                    return true;
                }


            });
            final String pdfURL = "http://www.magazine.example/People/La-vie-des-people/News/Kanye-West-president-sa-panoplie-Maison-Blanche-2983221";
            // -WIDTH- becomes the free content width in dp: screen width minus two content margins
            // and two share margins, e.g. 1080 − 2×32 − 2×16 = 984 px before conversion. -IDFA-
            // gets the advertising id and -URL- the fixed page address.
            final String newContent = HTMLTemplateContent.replace("-WIDTH-", "" + Utils.convertPixelToDp(getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.content_margin) * 2f - getResources().getDimension(R.dimen.share_margin) * 2f, getResources())).replace("-IDFA-", CustomApp.ADVERTISING_ID).replace("-URL-", pdfURL);
            // The template is loaded with a fixed base URL so that its relative references resolve
            // against that origin.
            webView.loadDataWithBaseURL("http://www.magazine.example", newContent, "text/html", "utf-8", null);

        }
    }

}
