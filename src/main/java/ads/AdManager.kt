/*
 * Builds, preloads and caches Google Ad Manager banners, and loads the single shared interstitial,
 * optionally through an Amazon Publisher Services (DTB) request. Banner calls flow from
 * getBannerAd or preloadRubricAd into createAdWithDefaults and createBannerAd. createBannerAd
 * either loads a request at once through loadBannerRequest, which always applies
 * applyCommonTargeting, or hands the view to a DTB request's callback. Preloaded views wait in
 * bannerCache under rubric path plus slot name until getBannerAd takes them. Interstitial state
 * lives in interstitialAd and lastLoadedAt; InterstitialLoadCallback fills it, and
 * refreshIfExpired either shows a same-day ad or discards it and reloads.
 */
package ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import bidding.BannerBidCallback
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.batch.android.Batch
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import ads.dtb.AppWorker
import io.didomi.sdk.Didomi
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

object AdManager {

    /**
     * Shared interstitial, where null means none is ready. InterstitialLoadCallback sets it, and
     * it is cleared on load failure and when refreshIfExpired finds it stale.
     */
    @JvmField
    var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * Epoch milliseconds of the last successful interstitial load, or -1 when there is none.
     * refreshIfExpired shows the ad only if this falls on today's date.
     */
    var lastLoadedAt: Long = -1
    @JvmField
    var lastLoadTime: Long = -1
    /**
     * Starts as "standard" and becomes "background_expired" when refreshIfExpired discards a stale
     * interstitial.
     */
    @JvmField
    var adMode: String = "standard"

    /** Cache des bannières préchargées (clé = "${rubricPath}${slotName}") */
    val bannerCache = HashMap<String, AdManagerAdView>()
    /**
     * Request descriptions are recorded only while ad collection is enabled. New entries go to
     * index 0, so the list runs newest first.
     */
    val pendingAds = ArrayList<AdRequestConfig>()

    // ── Init SDK DTB ──────────────────────────────────────────────────────────

    fun initSdk(context: Context) {
        // Setup runs once per process; later calls return here.
        if (AdRegistration.isInitialized()) {
            return
        }
        AdRegistration.getInstance("YOUR_APS_APP_KEY", context)
    }

    // ── Banner ────────────────────────────────────────────────────────────────

    fun getBannerAd(
        context: Context,
        slotName: String,
        adSize: AdSize,
        rubric: Rubric?,
        preload: Boolean,
        createIfMissing: Boolean
    ): AdManagerAdView? {
        // A null rubric, the home rubric and a rubric with a null path all give the empty prefix,
        // so their slots share keys. preloadRubricAd builds the same key.
        val rubricPath = if (rubric != null && !rubric.isHome()) rubric.path ?: "" else ""

        // remove rather than get, so a preloaded view is handed out once; the next request for
        // that key must be preloaded or created again.
        var adView = bannerCache.remove(rubricPath + slotName)

        // Preloading chains down the page: a native slot preloads pave1, and pave1 preloads pave2.
        // The home or listing path is chosen by whether slotName contains the home prefix. For
        // example, a home pave1 request preloads /YOUR_NETWORK_CODE/magazine.app/home/pave2 for
        // the same rubric.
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

        // With nothing cached and createIfMissing false, the method returns null. Otherwise a
        // fresh view is built and starts loading, with the rubric's normalized title as targeting.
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

    /**
     * Passes no DTB size or slot, so the DTB path is taken only for unit ids containing "pave",
     * and then at the default 300x250.
     */
    fun createAdWithDefaults(
        context: Context,
        slotName: String,
        adSize: AdSize,
        targeting: HashMap<String, String?>? = null
    ): AdManagerAdView? = createBannerAd(
        context, slotName,
        listOf(adSize),
        targeting,
        null,
        null
    )

    /**
     * Returns a view that is already loading or handed to a DTB request, or null when anything
     * throws, including view construction, so callers must handle null.
     */
    fun createBannerAd(
        context: Context,
        adUnitId: String,
        sizes: List<AdSize>,
        targeting: HashMap<String, String?>?,
        dtbSizes: Pair<Int, Int>?,
        gpsStatus: String?
    ): AdManagerAdView? {
        try {
            val adView = AdManagerAdView(context)
            adView.setAdSizes(*sizes.toTypedArray())
            adView.setAdUnitId(adUnitId)

            // A non-null gpsStatus becomes the DTB slot id, so supplying one forces the DTB path
            // whatever the unit id.
            val useDtb = gpsStatus != null || adUnitId.contains("pave")
            if (!useDtb) {
                loadBannerRequest(adView, targeting)
                return adView
            }

            // Chemin DTB (Amazon Publisher Services)
            initSdk(context)
            val loader = DTBAdRequest()
            // Missing dtbSizes fall back to 300 by 250.
            val width = dtbSizes?.first ?: 300
            val height = dtbSizes?.second ?: 250
            val bannerReq = DTBAdSize(
                width,
                height,
                gpsStatus ?: "YOUR_APS_BANNER_SLOT_UUID"
            )
            // A 9999 in either dimension throws here. The catch below turns that into a null
            // return, so no DTB request is sent.
            if (width == 9999 || height == 9999) {
                throw IllegalArgumentException("Invalid size passed, Please use DTBInterstitialAdSize for interstitial ads.")
            }
            loader.setSizes(bannerReq)
            // No Ad Manager request is loaded here; the view and targeting go to
            // BannerBidCallback, which is passed to the DTB request.
            loader.loadAd(BannerBidCallback(adView, targeting))
            return adView
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    fun loadBannerRequest(adView: AdManagerAdView, targeting: HashMap<String, String?>?) {
        // Common targeting is applied first, then the per-call pairs, skipping any pair whose
        // value is null.
        val builder = applyCommonTargeting(AdManagerAdRequest.Builder())
        targeting?.forEach { (k, v) -> addTargetingIfPresent(builder, k, v) }

        val request = builder.build()

        if (AdCollectionPrefs.isAdCollectionEnabled()) {
            // Recorded from the built request, so the stored targeting includes the common keys
            // too.
            pendingAds.add(0, AdRequestConfig(adView.adUnitId, adView.adSizes, request.customTargeting))
        }

        adView.loadAd(request)
    }

    fun applyCommonTargeting(builder: AdManagerAdRequest.Builder): AdManagerAdRequest.Builder {
        val siteBuilder = builder.addCustomTargeting("site", "magazine")

        // Logged out and not premium gives non_connecte, and logged out but premium (only possible
        // through premiumAnonymous) gives non_connecte_abonne. Logged in and premium gives abonne,
        // and any other logged-in user gives membre.
        val contentUserType = when {
            !UserSession.isLoggedIn() && !UserSession.isPremium() -> "non_connecte"
            !UserSession.isLoggedIn() && UserSession.isPremium() -> "non_connecte_abonne"
            UserSession.isPremium()   -> "abonne"
            else                      -> "membre"
        }

        val targeted = siteBuilder
            .addCustomTargeting("content_user_type", contentUserType)
            .addCustomTargeting("gam_sdk_v", "20.1.0")
            .addCustomTargeting("webtype", "app")
            .addCustomTargeting("elle_ss_rub", "")
            .addCustomTargeting("elle_ss_ss_rub", "")
            .addCustomTargeting("content-keywords", "")
            .addCustomTargeting("lang", Locale.getDefault().language)
            .addCustomTargeting("mobappversion", "magazine_android_3.3.18")

        // Added only when the stored BACKDOOR_ADS preference holds a value.
        addTargetingIfPresent(targeted, "cmimedia", AdCollectionPrefs.prefs.getString("BACKDOOR_ADS", null))
        return targeted
    }

    fun addTargetingIfPresent(builder: AdManagerAdRequest.Builder, key: String, value: String?) {
        if (value != null) builder.addCustomTargeting(key, value)
    }

    /**
     * Does nothing if a view already waits under the key. Otherwise it creates one, which starts
     * loading at once, then attaches PreloadedBannerListener and caches it. A creation failure
     * leaves the cache unchanged.
     */
    fun preloadRubricAd(
        context: Context,
        slotName: String,
        size: AdSize = AdSize.MEDIUM_RECTANGLE,
        rubric: Rubric? = null
    ) {
        val rubricPath = if (rubric == null || rubric.isHome()) "" else rubric.path ?: ""
        var adView = bannerCache[rubricPath + slotName]

        if (adView == null) {
            val normalizedTitle = normalizeTitle(rubric?.title)
            val targeting = hashMapOf(
                "elle_rub" to normalizedTitle,
                "site_report" to "magazine-app|${normalizeTitle(rubric?.title)}|||accueil"
            )
            adView = createAdWithDefaults(context, slotName, size, targeting)
            if (adView != null) {
                adView.adListener = PreloadedBannerListener(rubricPath, slotName)
                bannerCache["${rubricPath}${slotName}"] = adView
            }
        }
    }

    /**
     * Produces a slug in four steps: drop spaces, strip the characters & ( ) , . ; ? / $,
     * lowercase in the default locale, then NFD-decompose and delete non-ASCII code points so
     * accents fall away. For example, "Mode & Beauté" becomes "Mode&Beauté", "ModeBeauté",
     * "modebeauté" and finally "modebeaute". Null in gives null out.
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
        request: AdManagerAdRequest,
        preloadOnly: Boolean,
        onLoaded: (() -> Unit)?
    ) {
        // Recorded with null sizes and the request's own targeting, at the front of pendingAds.
        if (AdCollectionPrefs.isAdCollectionEnabled()) {
            val customTargeting = request.customTargeting
            pendingAds.add(0, AdRequestConfig("/YOUR_NETWORK_CODE/magazine.app/ouverture/interstitiel", null, customTargeting))
        }
        AdManagerInterstitialAd.load(
            context,
            "/YOUR_NETWORK_CODE/magazine.app/ouverture/interstitiel",
            request,
            InterstitialLoadCallback(onLoaded, context, preloadOnly)
        )
    }

    /**
     * Returns Unit when a request was started or the callback was run, and null when something
     * threw. If an interstitial is already held and a callback is given, the callback runs at once
     * and no request is made. Without a callback, a new DTB interstitial request is made even when
     * an ad is held.
     */
    fun loadInterstitialAd(
        context: Context,
        preloadOnly: Boolean,
        onLoaded: (() -> Unit)?
    ): Unit? {
        try {
            initSdk(context)
            if (interstitialAd != null && onLoaded != null) {
                onLoaded.invoke()
                return Unit
            }
            val loader = DTBAdRequest()
            loader.setSizes(DTBAdSize.DTBInterstitialAdSize("YOUR_APS_INTERSTITIAL_SLOT_UUID"))
            // The DTB result goes to AppWorker together with this object, the context, preloadOnly
            // and the callback.
            loader.loadAd(AppWorker(this, context, preloadOnly, onLoaded))
            return Unit
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    /**
     * Stops silently when consent is disabled, when Didomi still wants the user's consent status
     * collected, or when no interstitial is held.
     */
    fun refreshIfExpired(activity: Activity) {
        if (!ConsentManager.consentEnabled) return
        if (Didomi.getInstance().shouldUserStatusBeCollected()) return
        val interstitial = interstitialAd ?: return

        // A lastLoadedAt of -1 lies far in the past, so it is never today and an ad without a load
        // time counts as stale.
        if (DateUtils.isToday(lastLoadedAt)) {
            // Batch in-app messaging is switched to do-not-disturb before the interstitial is
            // shown.
            Batch.Messaging.setDoNotDisturbEnabled(true)
            interstitial.show(activity)
        } else {
            // A stale ad is discarded, and a full reload (not preload-only) starts with no
            // callback.
            adMode = "background_expired"
            interstitialAd = null
            lastLoadedAt = -1L
            loadInterstitialAd(activity, false, null)
        }
    }
}
