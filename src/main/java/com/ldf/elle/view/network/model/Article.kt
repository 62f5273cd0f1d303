package com.ldf.elle.view.network.model

import com.google.android.gms.internal.measurement.g4_2
import com.ldf.elle.view.network.model.response.BaseResponse
import pf.b_2

data class Article(
    @b_2("author") val author: List<String>? = null,
    @b_2("children") val children: List<Article>? = null,
    @b_2("body") val body: String? = null,
    @b_2("coid") val coid: Int? = null,
    @b_2("copyright") val copyright: String? = null,
    @b_2("ct") val ct: String? = null,
    @b_2("embed_video") val embedVideo: String? = null,
    @b_2("url_embed_video") val urlEmbedVideo: String? = null,
    @b_2("preview_embed_video") val previewEmbedVideo: String? = null,
    @b_2("streaming_video") val streamingVideo: String? = null,
    @b_2("streaming_preview_video") val streamingPreviewVideo: String? = null,
    @b_2("headline") val headline: String? = null,
    @b_2("img") val img: String? = null,
    @b_2("img_landscape") val imgLandscape: String? = null,
    @b_2("img_square") val imgSquare: String? = null,
    @b_2("legend") val legend: String? = null,
    @b_2("modified_date") val modifiedDate: String? = null,
    @b_2("nativeAd_SponsorLogoUrl") val nativeAdSponsorLogoUrl: String? = null,
    @b_2("nativeAd_SponsorText") val nativeAdSponsorText: String? = null,
    @b_2("noid") val noid: Any? = null,
    @b_2("visu_prio") val visuPrio: Int? = null,
    @b_2("provider") val provider: String? = null,
    @b_2("published_date") val publishedDate: String? = null,
    @b_2("a_lire_aussi") val more: List<More>? = null,
    @b_2("thematic") val thematic: String? = null,
    @b_2("home_title") val homeTitle: String? = null,
    @b_2("title") val title: String? = null,
    @b_2("rubrique") val rubric: String? = null,
    @b_2("sponsor_text") val sponsorText: String? = null,
    @b_2("url_mobile") val urlMobile: String? = null,
    @b_2("url_web") val urlWeb: String? = null,
    @b_2("url") val url: String? = null,
    @b_2("premium") val isPremium: Boolean = false,
    @b_2("shop_link") val shopLink: ShopLink? = null,
    @b_2("dailymotion_id") val dailymotionId: String? = null,
    @b_2("dailymotion_preview_id") val dailymotionPreviewId: String? = null
) : BaseResponse() {

    companion object {
        const val CT_VIDEO = "article_video"
        const val CT_WEB = "webapp"
        const val CT_TEASER = "teaser"
        const val CT_GALLERY = "gallery"
        const val CT_ARTICLE = "article"
    }

    // Declared in the body, so it is left out of equals, hashCode, toString and copy. Two articles
    // differing only here compare equal.
    var isHeader = false

    val elleClass: String
        get() {
            return if (ct == CT_GALLERY) {
                "diaporama"
            } else {
                ct ?: ""
            }
        }

    val elleTpl: String
        get() {
            // Only article, video and gallery are renamed. Teaser, webapp and unknown types keep
            // their ct, and a null ct gives "".
            return when (ct) {
                CT_ARTICLE -> "breve"
                CT_VIDEO -> "breve_video"
                CT_GALLERY -> "galerie_appli"
                else -> ct ?: ""
            }
        }

    val listingTitle: String
        get() {
            // A blank homeTitle falls back to title. The result is trimmed, so "  Mode " gives
            // "Mode".
            return if (!homeTitle.isNullOrBlank()) {
                homeTitle.trim()
            } else if (!title.isNullOrBlank()) {
                title.trim()
            } else ""
        }

    // Preference order is img, then imgLandscape, then imgSquare. Returns null when none passes
    // the g4_2 check.
    val galleryUrl: String?
        get() {
            return if (g4_2.n(img)) {
                img
            } else if (g4_2.n(imgLandscape)) {
                imgLandscape
            } else if (g4_2.n(imgSquare)) {
                imgSquare
            } else null
        }

    // Tries imgLandscape before img, the reverse of galleryUrl. The first of the three that passes
    // the same g4_2 check wins, or null if none does.
    val pagerImageUrl: String?
        get() {
            return if (g4_2.n(imgLandscape)) {
                imgLandscape
            } else if (g4_2.n(img)) {
                img
            } else if (g4_2.n(imgSquare)) {
                imgSquare
            } else null
        }

    fun containsVideo(): Boolean {
        // A null embedVideo always counts as no video and is never passed to g4_2.
        return embedVideo != null && !g4_2.m(embedVideo)
    }
}
