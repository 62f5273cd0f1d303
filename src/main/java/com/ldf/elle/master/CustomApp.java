/*
 * Holds process-wide static state that every activity shares: which activity last became visible,
 * whether the app has gone to the background or is finishing, counters that decide when a
 * full-screen overlay ad is due, flags for interstitial requests and display, and a list of web
 * views to stop. Activities call setVisible on resume, setInvisible on pause and
 * checkIfAppJustGoInBackground on stop. Both the background transition and closeApp reset the
 * overlay counter and stop the registered web views. onCreate prepares data managers, schedules
 * template downloads two seconds later and starts a task that stores the advertising ID in
 * ADVERTISING_ID.
 */
package com.ldf.elle.master;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ldf.elle.custom.VideoEnabledWebView;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.DfpManager;
import com.ldf.elle.utils.TagHelper;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.mopub.common.logging.MoPubLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomApp extends Application {

	public static final String TAG = "AppCycle";

	/**
	 * Stays empty until GetGAIDTask delivers a non-empty id; when tracking is limited or the
	 * lookup fails it is never updated.
	 */
	public static String ADVERTISING_ID = "";

	/**
	 * Created lazily on the first add and set back to null by cleanWebViews, so the next add
	 * starts a fresh list.
	 */
	private static List<VideoEnabledWebView> listWebView = null;
	/**
	 * The activity that last called setVisible, compared by reference in
	 * checkIfAppJustGoInBackground so that only the stop of this activity counts.
	 */
	private static Object currentActivity;
	
	/**
	 * Thresholds that isOverlayNeeded and isOverlayDiapoNeeded compare against with >=.
	 */
	public static int NB_OVERLAY = 7;
	public static int NB_OVERLAY_DIAPO = 10;
	
	private static int currentCountOverlay = 0;
	private static int currentCountOverlayDiapo = 0;
	
	/**
	 * isVisible is cleared on every pause and set on every resume; isInBackground becomes true
	 * only when the current activity stops while not visible.
	 */
	private static boolean isVisible = false;
	private static boolean isInBackground = false;
	private static boolean isAppFinishing = false;
	private static boolean isInterstitialAsked = false;
	private static boolean isNextAdDisabled = false;
	private static boolean isInterstitialShown = false;

	/**
	 * Null views are ignored, and contains keeps a view from being added twice.
	 */
	public static void addWebviewToClean(VideoEnabledWebView webview) {
		if (webview != null) {
			if (listWebView == null) {
				listWebView = new ArrayList<VideoEnabledWebView>();
			}
			if (!listWebView.contains(webview)) {
				listWebView.add(webview);
			}
		}
	}

	/**
	 * Returns true only for the first stop of the current activity after it stopped being visible.
	 * For example, pause then stop of the same activity with no resume in between gives true and
	 * sets isInBackground; a second call gives false because the flag is already set. If another
	 * activity resumed first, currentActivity differs and nothing changes. Once setAppFinishing
	 * was called, the state is reset through closeApp and false is returned.
	 */
	public static boolean checkIfAppJustGoInBackground(Object activity) {
		boolean isJustGoInBackground = false;

		if (activity == currentActivity) {
			if (!isAppFinishing) {

				if (!isInBackground && !isVisible) {
					isJustGoInBackground = true;
				}

				// Recomputed on each call, so a stop while isVisible is still true leaves the app
				// counted as foreground.
				isInBackground = !isVisible;

				if (isJustGoInBackground) {
					// desactivation de tout les webviews
					currentCountOverlay = 0;
					cleanWebViews();
				}

			} else {
				closeApp();
			}
		}

		return isJustGoInBackground;
	}

	/**
	 * Stops each registered view that is not already stopped, then drops the whole list, so views
	 * must be registered again to be stopped later.
	 */
	public static void cleanWebViews() {

		if (listWebView != null) {
			for (VideoEnabledWebView wb : listWebView) {
				if (wb != null && !wb.isStop())
					wb.stopWebview();
			}
		}

		listWebView = null;
	}

	/**
	 * Static fields outlive activities, so this returns every flag and the overlay counter to its
	 * start value; it is reached when the current activity stops after setAppFinishing.
	 */
	private static void closeApp() {

		isAppFinishing = false;
		isVisible = false;
		isInBackground = false;

		// desactivation de tout les webviews
		currentCountOverlay = 0;
		isInterstitialShown = false;
		isInterstitialAsked = false;
		isNextAdDisabled = false;

		cleanWebViews();
	}

	/**
	 * Has no lower bound and can take the counter below zero.
	 */
	public static void decrementOverlay() {
		currentCountOverlay--;
	}

	public static void disableNextAd(boolean isDisabled){
		isNextAdDisabled = isDisabled;
	}
	
	public static void incrementOverlay() {
		currentCountOverlay++;
	}
	
	public static void incrementOverlayDiapo() {
		currentCountOverlayDiapo++;
	}
	
	public static boolean isAppFinishing() {
		return isAppFinishing;
	}

	public static boolean isInBackground() {
		return isInBackground;
	}

	public static boolean isInterstitialAsked() {
		return isInterstitialAsked;
	}
	
	public static boolean isInterstitialShown() {
		return isInterstitialShown;
	}
	
	public static boolean isNextAdDisabled() {
		return isNextAdDisabled;
	}
	
	/**
	 * Checks and consumes in one call. With NB_OVERLAY_DIAPO at 10, the first trigger needs ten
	 * increments from 0, but the counter is then set to -1, so the next trigger needs eleven.
	 */
	public static boolean isOverlayDiapoNeeded() {
		boolean needOverlay = false;

		if (currentCountOverlayDiapo >= NB_OVERLAY_DIAPO)
			needOverlay = true;

		if (needOverlay)
			currentCountOverlayDiapo = -1;
		
		return needOverlay;
	}
	
	/**
	 * Checks and consumes in one call: when at least NB_OVERLAY increments have accrued it returns
	 * true and resets the counter to 0. With NB_OVERLAY at 7, it fires on the seventh
	 * checkAndLaunchOverlay after a reset.
	 */
	public static boolean isOverlayNeeded() {
		boolean needOverlay = false;

		if (currentCountOverlay >= NB_OVERLAY)
			needOverlay = true;

		if (needOverlay)
			currentCountOverlay = 0;

		return needOverlay;
	}

	public static void log(String msg) {
		log(null, msg, Log.INFO);
	}

	public static void log(String tag, String msg) {
		log(tag, msg, Log.INFO);
	}

	public static void log(String tag, String msg, int level) {
	}

	/**
	 * Keeps cleanWebViews from stopping this view; a null list is replaced by an empty one first.
	 */
	public static void removeWebviewToClean(VideoEnabledWebView webview) {
		if (webview != null) {
			if (listWebView == null) {
				listWebView = new ArrayList<VideoEnabledWebView>();
			}
			if (listWebView.contains(webview)) {
				listWebView.remove(webview);
			}
		}
	}

	public static void resetOverlayDiapo() {
		currentCountOverlayDiapo = 0;
	}
	
	
	public static void setAppFinishing() {
		isAppFinishing = true;
	}
	
	public static void setInterstitialAsked(boolean asked) {
		isInterstitialAsked = asked;
	}

	/**
	 * Showing an interstitial sets the overlay counter to -1, so with NB_OVERLAY at 7 the next
	 * overlay needs eight increments instead of seven.
	 */
	public static void setInterstitialShown(boolean shown) {
		isInterstitialShown = shown;
		if (isInterstitialShown)
			currentCountOverlay = -1;
	}
	
	public static void setInvisible() {
		isVisible = false;
	}

	/**
	 * Called on every resume; it also clears the background flag so that the next stop of this
	 * activity can be detected as a background transition.
	 */
	public static void setVisible(Object activity) {
		currentActivity = activity;
		isVisible = true;
		isInBackground = false;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate runs, so classes outside the main dex
		// can be loaded.
		MultiDex.install(base);
	}

	public void initAdsId() {
		// Runs the advertising ID lookup on a background thread because that lookup must not run
		// on the main thread.
		new GetGAIDTask(this).execute();
	}

	public boolean isVisible() {
		return isVisible;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		DataManager.getInstance(getApplicationContext())
				.configureNextServiceIfNeeded(getApplicationContext());
		TagHelper.init(getApplicationContext());

		// The Handler is bound to the main thread, and the four template downloads start two
		// seconds after onCreate instead of during it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				DataManager.getInstance(getApplicationContext())
						.launchTemplateGetting(DfpManager.URL_TEMPLATE_NEWS,
								"NewsTemplate");
				DataManager.getInstance(getApplicationContext())
						.launchTemplateGetting(
								DfpManager.URL_TEMPLATE_NEWS_MODE,
								"NewsTemplateMode");
				DataManager.getInstance(getApplicationContext())
						.launchTemplateGetting(DfpManager.URL_TEMPLATE_GALLERY,
								"GalleryTemplate");
				DataManager.getInstance(getApplicationContext())
						.launchTemplateGetting(DfpManager.URL_TEMPLATE_ASTRO,
								"AstroTemplate");
			}
		}, 2000);

		MoPubLog.LOG_ENABLED = false;
		com.g.b.a_2.a = false;

		initAdsId();

		// Localytics receives lifecycle events for every activity of the app.
		registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(
				this));
	}

	/**
	 * Fetches the advertising ID in doInBackground and publishes it on the main thread in
	 * onPostExecute.
	 */
	private static class GetGAIDTask extends AsyncTask<String, Integer, String> {

		private final CustomApp app;

		GetGAIDTask(CustomApp app) {
			this.app = app;
		}

		@Override
		protected String doInBackground(String... params) {

			AdvertisingIdClient.Info adInfo = null;
			try {
				adInfo = AdvertisingIdClient
						.getAdvertisingIdInfo(app.getApplicationContext());
				if (adInfo == null) {
					return "";
				} else {
					if (adInfo.isLimitAdTrackingEnabled()) {
						return "";
					}
				}

			} catch (IOException | GooglePlayServicesNotAvailableException
					| GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			}
			if (adInfo == null) {
				return "";
			} else {
				return adInfo.getId();
			}
		}

		@Override
		protected void onPostExecute(final String id) {
			// An empty result leaves the previous ADVERTISING_ID in place.
			if (id != null && !id.equals("")) {
				CustomApp.ADVERTISING_ID = id;
			}
		}
	}
}
