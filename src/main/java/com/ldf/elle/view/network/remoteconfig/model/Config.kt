/*
 * Models the remote configuration that Gson fills from JSON through the @SerializedName keys:
 * static pages, paywall, base service URLs, API and astro paths, per-platform templates and ad
 * ids, menu tabs, rubrics and an interstitial capping value. Most sections are string-keyed maps
 * or lists, and the companion constants name the keys grouped by section. getAstroPath is the only
 * lookup helper. Every property is a val, so an instance is read-only once built.
 */
package com.ldf.elle.view.network.remoteconfig.model

import ads.AstroSign
import com.google.gson.annotations.SerializedName

/**
 * paywall, subscription and cappingInterstitial have no default, so Kotlin callers must always
 * pass them; every other property falls back to an empty map, an empty list or an empty
 * AndroidIos.
 */
data class Config(
    @SerializedName("static_pages")
    val staticPages: Map<String, StaticPage> = emptyMap(),

    @SerializedName("paywall")
    val paywall: Paywall,

    @SerializedName("base_webservices_url")
    val webServices: Map<String, String> = emptyMap(),

    @SerializedName("api_path")
    val apiPaths: Map<String, String> = emptyMap(),

    @SerializedName("astro_path")
    val astroPaths: Map<String, String> = emptyMap(),

    @SerializedName("templates")
    val templates: AndroidIos = AndroidIos(),

    @SerializedName("ad_id")
    val adId: AndroidIos = AndroidIos(),

    @SerializedName("config_menu")
    val menu: List<MenuTab> = emptyList(),

    @SerializedName("subscription_block")
    val subscription: SubscriptionBlock,

    @SerializedName("rubrics")
    val rubrics : List<Rubric> = emptyList(),

    @SerializedName("capping_interstitial")
    val cappingInterstitial: Int

) {

    /**
     * Uses astroSign.sign as the key into astroPaths and returns null when that key is absent,
     * which is always the case when astroPaths was left at its empty default.
     */
    fun getAstroPath(astroSign: AstroSign): String? {
        return astroPaths[astroSign.sign]
    }

    // paywall, subscription and cappingInterstitial are left out of the text form
    override fun toString(): String {
        // The maps and lists print through their own toString, so nested StaticPage, MenuTab and
        // Rubric values show in full.
        return "Config(staticPages=$staticPages, webServices=$webServices, apiPaths=$apiPaths, " +
            "astroPaths=$astroPaths, templates=$templates, adId=$adId, menu=$menu, rubrics=$rubrics)"
    }

    /**
     * Each group of constants below is a set of keys for one config section, matching the group
     * labels.
     */
    companion object {

        //api_paths
        const val API_PATH_HOME = "home"
        const val API_PATH_MAGAZINE = "magazine"
        const val API_PATH_DEALS = "bon_plan"
        const val API_PATH_PREMIUM = "premium"
        const val API_PATH_RUBRIC = "rubric"
        const val API_PATH_SEARCH = "search"
        const val API_PATH_ARTICLE_ID = "article_id"
        const val API_PATH_ARTICLE_URL = "article_url"
        const val API_PATH_ASTRO = "astro"

        const val ARTICLE_URL = "__URL__"
        const val ARTICLE_ID = "__ARTICLE_ID__"
        const val SEARCH_TEXT = "__SEARCH__"

        // static page constants
        const val STATIC_PAGE_LEGAL = "mention_legal"
        const val STATIC_PAGE_CGU = "cgu_cookie"

        const val STATIC_PAGE_FACEBOOK = "facebook"
        const val STATIC_PAGE_YOUTUBE = "youtube"
        const val STATIC_PAGE_TWITTER = "twitter"
        const val STATIC_PAGE_PINTEREST = "pinterest"
        const val STATIC_PAGE_INSTAGRAM = "instagram"

        //sites urls
        const val URL_API_PROFILE = "api_profile_url"
        const val URL_API = "api_url_v3"
        const val URL_ASTRO = "astro_url"
        const val URL_RESIZE = "resize_url"
        const val URL_CDN = "cdn_url"

        //template
        const val TEMPLATE_PUB_NEWS = "url_pub_news"
        const val TEMPLATE_PUB_ASTRO  = "url_pub_astro"
        const val TEMPLATE_PUB_GALLERY = "url_pub_gallery"
        const val TEMPLATE_PUB_NEWS_SOCIETY = "url_pub_news_societe_eat_astro"
        const val TEMPLATE_WEBVIEW_ARTICLE = "url_webview_article"
        const val TEMPLATE_PUB_NEWS_MODE  = "url_pub_news_mode"

        //ad_id
        const val AD_ID_DFP_INTER = "dfp_inter"
        const val AD_ID_DFP_INTER_DIAPO = "dfp_inter_diapo"

    }
}
