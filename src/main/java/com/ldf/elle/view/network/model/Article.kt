/*
 * Gson model of one article. Every serialized field is nullable or defaulted, so missing JSON keys
 * simply stay null. Computed getters derive display values from those fields: template and class
 * names from the content type in ct, a trimmed listing title, image URLs chosen by fallback order,
 * and a video check. The isHeader flag is the only mutable state and is set separately from
 * parsing.
 */
package com.ldf.elle.view.network.model

import com.ldf.elle.view.network.model.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Articles nest, because children holds further Article instances. Related links come from the
 * a_lire_aussi key into more.
 */
data class Article(
    @SerializedName("author") val author: List<String>? = null,
    @SerializedName("children") val children: List<Article>? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("coid") val coid: Int? = null,
    @SerializedName("copyright") val copyright: String? = null,
    @SerializedName("ct") val ct: String? = null,
    @SerializedName("embed_video") val embedVideo: String? = null,
    @SerializedName("url_embed_video") val urlEmbedVideo: String? = null,
    @SerializedName("preview_embed_video") val previewEmbedVideo: String? = null,
    @SerializedName("streaming_video") val streamingVideo: String? = null,
    @SerializedName("streaming_preview_video") val streamingPreviewVideo: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("img_landscape") val imgLandscape: String? = null,
    @SerializedName("img_square") val imgSquare: String? = null,
    @SerializedName("legend") val legend: String? = null,
    @SerializedName("modified_date") val modifiedDate: String? = null,
    @SerializedName("nativeAd_SponsorLogoUrl") val nativeAdSponsorLogoUrl: String? = null,
    @SerializedName("nativeAd_SponsorText") val nativeAdSponsorText: String? = null,
    @SerializedName("noid") val noid: Any? = null,
    @SerializedName("visu_prio") val visuPrio: Int? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("published_date") val publishedDate: String? = null,
    @SerializedName("a_lire_aussi") val more: List<More>? = null,
    @SerializedName("thematic") val thematic: String? = null,
    @SerializedName("home_title") val homeTitle: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("rubrique") val rubric: String? = null,
    @SerializedName("sponsor_text") val sponsorText: String? = null,
    @SerializedName("url_mobile") val urlMobile: String? = null,
    @SerializedName("url_web") val urlWeb: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("premium") val isPremium: Boolean = false,
    @SerializedName("shop_link") val shopLink: ShopLink? = null,
    @SerializedName("dailymotion_id") val dailymotionId: String? = null,
    @SerializedName("dailymotion_preview_id") val dailymotionPreviewId: String? = null
) : BaseResponse() {

    companion object {
        /**
         * These are the ct values the getters below match against. Any other ct value passes
         * through those getters unchanged.
         */
        const val CT_VIDEO = "article_video"
        const val CT_WEB = "webapp"
        const val CT_TEASER = "teaser"
        const val CT_GALLERY = "gallery"
        const val CT_ARTICLE = "article"
    }

    // Because isHeader is declared in the body and not in the constructor, the data class's
    // equals, hashCode, copy and toString ignore it.
    var isHeader = false

    val elleClass: String
        get() {
            // Only the gallery type is renamed. For example, "gallery" gives "diaporama", "teaser"
            // gives "teaser", and a null ct gives an empty string.
            return if (ct == CT_GALLERY) {
                "diaporama"
            } else {
                ct ?: ""
            }
        }

    val elleTpl: String
        get() {
            // CT_WEB and CT_TEASER have no entry here, so "webapp" is returned as "webapp". A null
            // ct yields an empty string.
            return when (ct) {
                CT_ARTICLE -> "breve"
                CT_VIDEO -> "breve_video"
                CT_GALLERY -> "galerie_appli"
                else -> ct ?: ""
            }
        }

    val listingTitle: String
        get() {
            // A whitespace-only homeTitle is treated as absent and falls back to title. For
            // example, homeTitle "  " with title " Mode " gives "Mode". The null check smart-casts
            // the value, which lets trim be called directly.
            return if (!homeTitle.isNullOrBlank()) {
                homeTitle.trim()
            } else if (!title.isNullOrBlank()) {
                title.trim()
            } else ""
        }

    // Preference order is img, then imgLandscape, then imgSquare. Returns null when all three are
    // null or empty.
    val galleryUrl: String?
        get() {
            // The check is isNullOrEmpty, not isNullOrBlank, so a whitespace-only img is still
            // returned.
            return if (!img.isNullOrEmpty()) {
                img
            } else if (!imgLandscape.isNullOrEmpty()) {
                imgLandscape
            } else if (!imgSquare.isNullOrEmpty()) {
                imgSquare
            } else null
        }

    // Tries imgLandscape before img, the reverse of galleryUrl. The first of the three that is
    // not null or empty wins, or null if none is.
    val pagerImageUrl: String?
        get() {
            return if (!imgLandscape.isNullOrEmpty()) {
                imgLandscape
            } else if (!img.isNullOrEmpty()) {
                img
            } else if (!imgSquare.isNullOrEmpty()) {
                imgSquare
            } else null
        }

    // Only embedVideo is checked. The streaming, embed URL and dailymotion fields do not affect
    // the result.
    fun containsVideo(): Boolean {
        // A null or empty embedVideo counts as no video.
        return embedVideo != null && embedVideo.isNotEmpty()
    }
}
