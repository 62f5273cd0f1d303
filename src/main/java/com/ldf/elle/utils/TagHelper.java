/*
 * Sets up Google Tag Manager for the app and feeds it events. init loads the container
 * asynchronously. On success it registers the function-call tag handlers, installs
 * TagHelper$ContainerLoadedCallback for later container versions, copies ad ids and overlay counts
 * into ConfigIds, DfpManager and CustomApp, and asks for a refresh. The push methods put named
 * events and their parameters on the Tag Manager data layer, where the container's rules decide
 * which tags fire. The push methods and the tag handlers share static context fields that only
 * getInstance sets, so getInstance must be called first.
 */
package com.ldf.elle.utils;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.ldf.elle.R;
import com.ldf.elle.dao.User;
import com.ldf.elle.manager.DfpManager;
import com.ldf.elle.master.CustomApp;
import com.mopub.ConfigIds;

import java.util.concurrent.TimeUnit;

public class TagHelper {

	/**
	 * Container id loaded by init, with R.raw.fallback_container given as the default container.
	 */
	private static final String CONTAINER_ID = "GTM-XXXXXX";
	/**
	 * The same tag names appear as literals in TagHelper$ContainerLoadedCallback's registration
	 * and TagHelper$CustomTagCallback's dispatch.
	 */
	private static final String METHODE_CAPPTAIN_ACTIVITY = "capptainActivity";
	private static final String METHODE_CAPPTAIN_APP_INFO = "sendAppInfo";
	private static final String METHODE_CAPPTAIN_EVENT = "capptainEvent";
	private static final String METHODE_AT_PAGE = "ATSendPage";
	private static final String METHODE_AT_EVENT = "ATEvent";
	private static final String METHODE_VIDEO = "video";

	private static final String METHODE_LOCALYTICS_SCREEN = "localyticsTagScreen";
	private static final String METHODE_LOCALYTICS_USER_INFO = "localyticsUserInfo";
	private static final String METHODE_LOCALYTICS_APP_INFO = "localyticsAppInfo";
	private static final String METHODE_LOCALYTICS_EVENT = "localyticsEvent";

	private static final String TAG = "TagHelper";
	/**
	 * Created lazily by getInstance. The object holds no state of its own, so every caller shares
	 * it.
	 */
	private static TagHelper instance;

	/**
	 * Package-private so TagHelper$CustomTagCallback can pass it to CapptainAgent and a_2; it is
	 * set only when getInstance receives an Activity.
	 */
	static Activity mActivity;
	/**
	 * Used by the push methods for TagManager and preferences; every getInstance call with a
	 * non-null context replaces it.
	 */
	private static Context mContext;

	/**
	 * Not synchronized, and the last caller's context wins. A plain Context updates mContext but
	 * leaves mActivity as it was, so the tag handlers keep the last Activity passed in.
	 */
	public static TagHelper getInstance(Context context) {

		if (instance == null) {
			instance = new TagHelper();
		}
		if (context != null) {
			mContext = context;
		}
		if(context instanceof Activity){
			mActivity = (Activity) context;
		}
		return instance;
	}

	/**
	 * The result callback runs once the container loads, fails, or the 2-second timeout passes.
	 */
	public static void init(Context context) {
		TagManager mTagManager = TagManager.getInstance(context);
		mTagManager.setVerboseLoggingEnabled(false);
		PendingResult<ContainerHolder> pending = mTagManager
				.loadContainerPreferNonDefault(CONTAINER_ID,
						R.raw.fallback_container);
		pending.setResultCallback(new ResultCallback<ContainerHolder>() {
			@Override
			public void onResult(ContainerHolder containerHolder) {
				// The holder is stored before the status check, so
				// TagHelper$ContainerHolderSingleton holds it even when loading failed.
				TagHelper$ContainerHolderSingleton
						.setContainerHolder(containerHolder);
				Container container = containerHolder.getContainer();
				// On failure no handlers are registered and setAdsTag is not called, so ConfigIds,
				// DfpManager and CustomApp keep their prior values.
				if (!containerHolder.getStatus().isSuccess()) {
					CustomApp.log(TAG, "failure loading container", Log.ERROR);

				} else {
					TagHelper$ContainerHolderSingleton
							.setContainerHolder(containerHolder);
					// The listener set next repeats this registration and setAdsTag for each later
					// container, so a refreshed container gets both again.
					TagHelper$ContainerLoadedCallback
							.registerCallbacksForContainer(container);
					containerHolder
							.setContainerAvailableListener(new TagHelper$ContainerLoadedCallback());
					setAdsTag(container);
					// Requests a newer container, which the listener set above then handles.
					containerHolder.refresh();
				}
			}
		}, 2, TimeUnit.SECONDS);
	}

	/**
	 * Synchronized on the class, so writes from init's callback and from the listener cannot
	 * interleave. The getLong results are cast to int, so counts above Integer.MAX_VALUE wrap; for
	 * example, 4294967297 becomes 1.
	 */
	static synchronized void setAdsTag(Container container) {
		// Inmobi key:
		ConfigIds.ID_INMOBI_BANNER = container.getString("InMobiBanner");
		ConfigIds.ID_INMOBI_INTER = container.getString("InMobiInter");
		//DFP balises
		DfpManager.listTagMob.put("BAN_TOP", container.getString("DFPBannerTop"));
		DfpManager.listTagMob.put("BAN", container.getString("DFPBannerListe"));
		DfpManager.listTagMob.put("INTER_OUVERTURE", container.getString("DFPInter"));
		DfpManager.listTagMob.put("INTER_CHARGEMENT", container.getString("DFPInterRepeat"));
		DfpManager.listTagMob.put("INTER_CHARGEMENT_DIAPO", container.getString("DFPInterDiapoRepeat"));
		CustomApp.NB_OVERLAY = (int) container.getLong("InterRepeatCount");
		CustomApp.NB_OVERLAY_DIAPO = (int) container.getLong("InterDiapoRepeatCount");
		// The preroll key is the PlayerActivity class name prefixed with "preroll.".
		DfpManager.listTagMob.put("preroll.com.ldf.elle.view.PlayerActivity", container.getString("DFPPreRoll"));
		DfpManager.URL_TEMPLATE_NEWS    	= container.getString("PubTemplateNews");
		DfpManager.URL_TEMPLATE_NEWS_MODE   = container.getString("PubTemplateNewsMode");
		DfpManager.URL_TEMPLATE_GALLERY     = container.getString("PubTemplateGallery");
		DfpManager.URL_TEMPLATE_ASTRO       = container.getString("PubTemplateAstro");

	}

	static void logLocalytics(String s) {
	}

	/**
	 * pushStartVideo sends the same map under videoStart, so only the event name tells a start
	 * from a stop.
	 */
	public void pushEndVideo(String site,String page, String siteId,String length){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("videoStop",DataLayer.mapOf("rubrique",site,"page",page,"siteId",siteId,"length",length));
	}

	public  void pushStartVideo(String site,String page, String siteId,String length){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("videoStart",DataLayer.mapOf("rubrique",site,"page",page,"siteId",siteId,"length",length));
	}

	/**
	 * Pushes one sendProfileInfo event per preference, five in all, each as a
	 * profileInfoKey/profileInfoValue pair. alertGlobal defaults to true, and the other booleans
	 * default to false.
	 */
	public  void pushLocalyticsProfileInfo(){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		boolean alertGlobal = Utils.getPrefBool(mContext, "General", "alertGlobal", true);
		boolean isPushHoroscopeEnabled = Utils.getPrefBool(mContext, "General", "isPushHoroscopeEnabled", false);
		boolean alertBonsPlans = Utils.getPrefBool(mContext, "General", "alertBonsPlans", false);
		boolean isTestDevice = Utils.getPrefBool(mContext, "General", "isTestDevice", false);
		String selectedSigne = Utils.getPrefString(mContext, "General", "selectedSigne");

		dataLayer.pushEvent("sendProfileInfo",DataLayer.mapOf("profileInfoKey","Push Astro","profileInfoValue",isPushHoroscopeEnabled));
		dataLayer.pushEvent("sendProfileInfo",DataLayer.mapOf("profileInfoKey","Push Edito","profileInfoValue",alertGlobal));
		dataLayer.pushEvent("sendProfileInfo",DataLayer.mapOf("profileInfoKey","Push Plan","profileInfoValue",alertBonsPlans));
		dataLayer.pushEvent("sendProfileInfo",DataLayer.mapOf("profileInfoKey","signe","profileInfoValue",selectedSigne));
		dataLayer.pushEvent("sendProfileInfo",DataLayer.mapOf("profileInfoKey","testDevice","profileInfoValue",isTestDevice));
	}

	public  void pushLocalyticsUserInfo(User user){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		// A null user pushes the same ten keys as the other branch, every one with a null value.
		if (user == null){
			dataLayer.pushEvent("sendUserInfo",DataLayer.mapOf("login",null,
					"email",null,
					"userid",null,
					"firstname",null,
					"lastname",null,
					"gender",null,
					"birthdate",null,
					"zipcode",null,
					"city",null,
					"country",null));
		}else {
			// The birthdate is formatted with the same pattern string that
			// TagHelper$CustomTagCallback parses; getBirthDate is passed straight to
			// DateFormat.format.
			dataLayer.pushEvent("sendUserInfo",DataLayer.mapOf("login",user.getUserName(),
					"email",user.getEmail(),
					"userid",user.getId(),
					"firstname",user.getFirstName(),
					"lastname",user.getLastName(),
					"gender",user.getGender(),
					"birthdate",DateFormat.format("yyyy-MM-dd'T'HH:mm:ssZZZ", user.getBirthDate()).toString(),
					"zipcode",user.getPostalCode(),
					"city",user.getVille(),
					"country",user.getCountry()));
		}
	}

	/**
	 * Parameter names differ from the data-layer keys. Example: pushLocalytics("share", "mode",
	 * "news", t, false, "facebook", "click", "42") sends section "mode", type "news", image false,
	 * network "facebook", action "click" and id "42".
	 */
	public  void pushLocalytics(String eventName,String rubrique, String subRubrique,String title,Boolean ouverture,String action,String label,String contentId){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("sendEvent",DataLayer.mapOf("eventName",eventName,"section",rubrique,"type",subRubrique,"title",title,"image",ouverture,
				"network",action,"action",label,"id",contentId));
	}

	/**
	 * type and image are always null here; pushOpenScreen sends the same keys with values.
	 */
	public  void pushLaunchEvent(String site,String page, String siteId){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("launchEvent",DataLayer.mapOf("rubrique",site,"page",page,"siteId",siteId,"type",null,"image",null));
	}

	public  void pushOpenScreen(String site,String page, String siteId,String type,Boolean image){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("openScreen",DataLayer.mapOf("rubrique",site,"page",page,"siteId",siteId,"type",type,"image",image));
	}

	/**
	 * pushAstro is sent under isPushAstro, isLog under isLog and pushIntitule under isPush.
	 */
	public  void pushAppInfo(String signe, String site, String siteId, Boolean pushAstro,Boolean isLog, Boolean pushIntitule){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("appInfo",DataLayer.mapOf("rubrique",site,"signe",signe,"siteId",siteId, "isPushAstro", pushAstro,"isLog",isLog,"isPush",pushIntitule));
	}

	/**
	 * Same map as pushLaunchEvent, sent under the event name LaunchEventPush.
	 */
	public  void pushLaunchEventPush(String site,String page, String siteId){
		TagManager tagManager = TagManager.getInstance(mContext);
		DataLayer dataLayer = tagManager.getDataLayer();
		dataLayer.pushEvent("LaunchEventPush",DataLayer.mapOf("rubrique",site,"page",page,"siteId",siteId,"type",null,"image",null));
	}


}
