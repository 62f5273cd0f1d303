package ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import aps.AdLifecycleCallbacks
import aps.AdLoader
import aps.ApsAssets
import aps.ApsLog
import aps.ApsPreferences
import aps.ApsRegistry
import aps.ApsStartup
import aps.ApsText
import aps.BannerRequest
import aps.InterstitialRequest
import bidding.BannerBidCallback
import com.batch.android.Batch
import com.google.ads.mediation.e_2
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.internal.ads.uo
import com.google.android.gms.internal.mlkit_vision_face_bundled.lf_2
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import ads.dtb.AppWorker
import io.didomi.sdk.Didomi
import java.io.IOException
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import p9.g_2
import q9.b_2

/**
 * Process-wide ad state: the single interstitial, its load time, preloaded banners and the
 * requests sent.
 */
object AdManager {

    var interstitialAd: uo? = null
    /**
     * -1 means no interstitial has loaded. It is reset to -1 when an expired ad is dropped.
     */
    var lastLoadedAt: Long = -1
    var lastLoadTime: Long = -1
    var adMode: String = "standard"

    /** Cache des bannières préchargées (clé = "${rubricPath}${slotName}") */
    val bannerCache = HashMap<String, b_2>()
    /**
     * Newest request first, since entries are inserted at index 0. Filled only while
     * AppConfig.isAdsEnabled().
     */
    val pendingAds = ArrayList<AdRequestConfig>()

    // ── Init SDK DTB ──────────────────────────────────────────────────────────

    fun initSdk(context: Context) {
        // Setup runs once per process. Once ApsRegistry.instance is set, later calls return here,
        // skipping setup and lifecycle registration.
        val registry = ApsRegistry.instance
        if (registry != null) {
            return
        }
        if (registry != null) {
            if ("YOUR_APS_APP_KEY" != ApsRegistry.appKey) {
                ApsRegistry.appKey = "YOUR_APS_APP_KEY"
                ApsPreferences.instance = ApsPreferences()
            }
        } else {
            val created = ApsRegistry(0)
            HashSet<Any>()
            ApsRegistry.appKey = "YOUR_APS_APP_KEY"
            ApsRegistry.appContext = context.applicationContext
            ApsPreferences.instance = ApsPreferences()
            context.checkCallingOrSelfPermission("android.permission.INTERNET")
            // -1 is PackageManager.PERMISSION_DENIED. Setup goes on anyway and the missing
            // permission is only logged.
            if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == -1) {
                ApsLog.error(
                    "c",
                    "Network task cannot commence because the INTERNET permission is missing from the app's manifest."
                )
            }
            val versionInUse = ApsPreferences.get(String::class.java, "amzn-dtb-version_in_use") as String?
            if (versionInUse == null || ApsText.isEmpty(versionInUse)) {
                ApsPreferences.put("9.1.0", "amzn-dtb-version_in_use")
                ApsPreferences.put(false, "amzn-dtb-is-gps-unavailable")
            }
            ApsRegistry.extraParams = HashMap<Any, Any>()
            // A missing or malformed marker file is not fatal; distribution is just left unset.
            val marker: JSONObject? = try {
                JSONObject(ApsAssets.read("aps_distribution_marker.json"))
            } catch (e: IOException) {
                ApsLog.debug("Fail to load aps_distribution_marker.jsonfrom asset folder")
                null
            } catch (e: JSONException) {
                ApsLog.debug("Fail to parse aps_distribution_marker.json to JSON from asset folder")
                null
            }
            if (marker != null) {
                try {
                    ApsRegistry.distribution = marker.getString("distribution")
                } catch (e: Exception) {
                    ApsLog.warn("Unable to get distribution place value")
                }
            }
            // Set only after every field above, because a non-null instance makes later calls
            // return early.
            ApsRegistry.instance = created
            ApsStartup.run()
        }
        val lifecycleCallbacks = AdLifecycleCallbacks()
        val application = context.applicationContext as Application?
        if (application != null) {
            lifecycleCallbacks.attach(context)
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
        // Runs only on the first call, like everything after the early return.
        ApsRegistry.integrationMode = 4
        AdLoader.currentRequest = null
        AdLoader.inProgress = false
    }

    // ── Banner ────────────────────────────────────────────────────────────────

    fun getBannerAd(
        context: Context,
        slotName: String,
        adSize: g_2,
        rubric: Rubric?,
        preload: Boolean,
        createIfMissing: Boolean
    ): b_2? {
        // Home and null rubrics share the empty prefix. Example: path "p" with slot "s" gives key
        // "ps".
        val rubricPath = if (rubric != null && !rubric.isHome) rubric.path ?: "" else ""

        // Removed, not read: a cached banner is handed out once, and the next call needs a new
        // preload or creation.
        var adView = bannerCache.remove(rubricPath + slotName)

        // Preloads the next slot: native → pave1 → pave2 → pave3, under home or listing to match
        // this slot. First match wins. pave3 preloads pave3 again, refilling the entry removed
        // above.
        if (preload) {
            val isHome = slotName.contains("/YOUR_NETWORK_CODE/magazine.app/home")
            when {
                slotName.contains("native") ->
                    preloadRubricAd(context, if (isHome) "/YOUR_NETWORK_CODE/magazine.app/home/pave1" else "/YOUR_NETWORK_CODE/magazine.app/listing/pave1", rubric = rubric)
                slotName.contains("pave1") ->
                    preloadRubricAd(context, if (isHome) "/YOUR_NETWORK_CODE/magazine.app/home/pave2" else "/YOUR_NETWORK_CODE/magazine.app/listing/pave2", rubric = rubric)
                slotName.contains("pave2") ->
                    preloadRubricAd(context, if (isHome) "/YOUR_NETWORK_CODE/magazine.app/home/pave3" else "/YOUR_NETWORK_CODE/magazine.app/listing/pave3", rubric = rubric)
                slotName.contains("pave3") ->
                    preloadRubricAd(context, if (isHome) "/YOUR_NETWORK_CODE/magazine.app/home/pave3" else "/YOUR_NETWORK_CODE/magazine.app/listing/pave3", rubric = rubric)
            }
        }

        // Without createIfMissing, a cache miss returns null.
        if (adView == null && createIfMissing) {
            val normalizedTitle = normalizeTitle(rubric?.title)
            val targeting = hashMapOf(
                "elle_rub" to normalizedTitle,
                "site_report" to "magazine-app|${normalizeTitle(rubric?.title)}|||accueil"
            )
            adView = createAdWithDefaults(context, slotName, adSize, targeting)
        }

        return adView
    }

    fun createAdWithDefaults(
        context: Context,
        slotName: String,
        adSize: g_2,
        targeting: HashMap<String, String?>? = null
    ): b_2? = createBannerAd(
        context, slotName,
        lf_2.d(adSize),
        targeting,
        null,
        null
    )

    /**
     * Any failure during creation is printed and null is returned, so callers must handle null.
     */
    fun createBannerAd(
        context: Context,
        adUnitId: String,
        sizes: List<g_2>,
        targeting: HashMap<String, String?>?,
        dtbSizes: Pair<Int, Int>?,
        gpsStatus: String?
    ): b_2? {
        try {
            val adView = b_2(context)
            adView.setAdSizes(*sizes.toTypedArray())
            adView.setAdUnitId(adUnitId)

            // The DTB bidding path is used for an explicit gpsStatus or any ad unit containing
            // "pave". Other units load a plain AdManagerAdRequest at once.
            val useDtb = gpsStatus != null || adUnitId.contains("pave")
            if (!useDtb) {
                loadBannerRequest(adView, targeting)
                return adView
            }

            // Chemin DTB (Amazon Publisher Services)
            initSdk(context)
            val loader = AdLoader()
            // Defaults to 300×250 when no size is given.
            val width = dtbSizes?.first ?: 300
            val height = dtbSizes?.second ?: 250
            val bannerReq = BannerRequest(
                gpsStatus ?: "YOUR_APS_BANNER_SLOT_UUID",
                width,
                height,
                1
            )
            // 9999 is the size loadInterstitialAd uses. A banner with it throws, the catch below
            // handles it, and null is returned.
            if (width == 9999 || height == 9999) {
                throw IllegalArgumentException("Invalid size passed, Please use DTBInterstitialAdSize for interstitial ads.")
            }
            loader.setRequest(bannerReq)
            loader.setCallback(BannerBidCallback(8, adView, targeting))
            // On this path no request is loaded here. The view and targeting go to
            // BannerBidCallback.
            return adView
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    fun loadBannerRequest(adView: b_2, targeting: HashMap<String, String?>?) {
        val builder = applyCommonTargeting(AdManagerAdRequest.Builder(2))
        // Per-call keys are added after the common ones. Null values are skipped.
        targeting?.forEach { (k, v) -> addTargetingIfPresent(builder, k, v) }

        val request = q9.a_2(builder)

        // The request is recorded before the ad view is asked to load.
        if (AppConfig.isAdsEnabled()) {
            pendingAds.add(0, AdRequestConfig(adView.getAdUnitId(), adView.getAdSizes(), request.a.i))
        }

        adView.e(request)
    }

    fun applyCommonTargeting(builder: AdManagerAdRequest.Builder): AdManagerAdRequest.Builder {
        val siteBuilder = builder.i("site", "magazine")

        // Anonymous premium gives non_connecte_abonne. Logged-in users are abonne if premium,
        // otherwise membre.
        val contentUserType = when {
            !UserSession.isLoggedIn() && !UserSession.isPremium() -> "non_connecte"
            !UserSession.isLoggedIn() && UserSession.isPremium() -> "non_connecte_abonne"
            UserSession.isPremium()   -> "abonne"
            else                      -> "membre"
        }

        val targeted = siteBuilder
            .i("content_user_type", contentUserType)
            .i("gam_sdk_v", "20.1.0")
            .i("webtype", "app")
            .i("elle_ss_rub", "")
            .i("elle_ss_ss_rub", "")
            .i("content-keywords", "")
            .i("lang", Locale.getDefault().language)
            .i("mobappversion", "magazine_android_3.3.18") as AdManagerAdRequest.Builder

        // Sent only when the BACKDOOR_ADS preference is set.
        addTargetingIfPresent(targeted, "cmimedia", AppConfig.prefs.getString("BACKDOOR_ADS", null))
        return targeted
    }

    fun addTargetingIfPresent(builder: AdManagerAdRequest.Builder, key: String, value: String?) {
        if (value != null) builder.i(key, value)
    }

    fun preloadRubricAd(
        context: Context,
        slotName: String,
        size: g_2 = g_2.i,
        rubric: Rubric? = null
    ) {
        // Same key rule as getBannerAd, so the entry stored here is the one it later removes.
        val rubricPath = if (rubric == null || rubric.isHome) "" else rubric.path ?: ""
        var adView = bannerCache[rubricPath + slotName]

        // An already cached slot is left alone and no new request is made.
        if (adView == null) {
            val normalizedTitle = normalizeTitle(rubric?.title)
            val targeting = hashMapOf(
                "elle_rub" to normalizedTitle,
                "site_report" to "magazine-app|${normalizeTitle(rubric?.title)}|||accueil"
            )
            adView = createAdWithDefaults(context, slotName, size, targeting)
            // Only views that were created are cached, with a listener holding the same path and
            // slot.
            if (adView != null) {
                adView.setAdListener(e_2(4, rubricPath, slotName))
                bannerCache["${rubricPath}${slotName}"] = adView
            }
        }
    }

    /**
     * Example: "Mode & Beauté" → "Mode&Beauté" → "ModeBeauté" → "modebeauté". NFD then splits é
     * into e plus an accent, which is removed, giving "modebeaute". Null returns null.
     */
    fun normalizeTitle(title: String?): String? {
        title ?: return null
        val spaced = title.replace(" ", "")
        val pattern = Pattern.compile("[&(),.;?/$]")
        val stripped = pattern.matcher(spaced).replaceAll("")
        val lower = stripped.lowercase(Locale.getDefault())
        return Normalizer.normalize(lower, Normalizer.Form.NFD)
            .let { normalized ->
                Pattern.compile("[^\\p{ASCII}]").matcher(normalized).replaceAll("")
            }
    }

    // ── Interstitiel ──────────────────────────────────────────────────────────

    fun requestInterstitial(
        context: Context,
        request: q9.a_2,
        preloadOnly: Boolean,
        onLoaded: (() -> Unit)?
    ) {
        if (AppConfig.isAdsEnabled()) {
            val customTargeting = request.a.i
            pendingAds.add(0, AdRequestConfig("/YOUR_NETWORK_CODE/magazine.app/ouverture/interstitiel", null, customTargeting))
        }
        aa.a_2.a(
            context,
            "/YOUR_NETWORK_CODE/magazine.app/ouverture/interstitiel",
            request,
            InterstitialLoadCallback(onLoaded, context, preloadOnly)
        )
    }

    fun loadInterstitialAd(
        context: Context,
        preloadOnly: Boolean,
        onLoaded: (() -> Unit)?
    ): Unit? {
        try {
            initSdk(context)
            // A loaded ad plus a callback reuses the ad. Without a callback, a new bid is
            // requested even if an ad exists.
            if (interstitialAd != null && onLoaded != null) {
                onLoaded.invoke()
                return Unit
            }
            val loader = AdLoader()
            loader.setRequest(
                InterstitialRequest(
                    "YOUR_APS_INTERSTITIAL_SLOT_UUID",
                    9999,
                    9999,
                    2
                )
            )
            loader.setCallback(AppWorker(this, context, preloadOnly, onLoaded))
            return Unit
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    fun refreshIfExpired(activity: Activity) {
        // Nothing is shown while consent is disabled or Didomi still needs the user's status.
        if (!ConsentManager.consentEnabled) return
        if (Didomi.getInstance().shouldUserStatusBeCollected()) return
        val interstitial = interstitialAd ?: return

        // An ad loaded today is shown with Batch messages muted. An ad from an earlier day is
        // dropped and reloaded in "background_expired" mode, not shown.
        if (DateUtils.isToday(lastLoadedAt)) {
            Batch.Messaging.setDoNotDisturbEnabled(true)
            interstitial.b(activity)
        } else {
            adMode = "background_expired"
            interstitialAd = null
            lastLoadedAt = -1L
            loadInterstitialAd(activity, false, null)
        }
    }
}
