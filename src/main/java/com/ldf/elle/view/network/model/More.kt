/*
 * Describes one content item decoded from JSON, whose kind is a string compared against the
 * companion constants.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

/**
 * premium defaults to false and galleryCount to null only when this class is built from Kotlin.
 */
data class More(@SerializedName("id") val id: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("ct") val ct: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("picture_url") val pictureUrl: String?,
        @SerializedName("premium") val isPremium: Boolean = false,
        @SerializedName("nb_children") val galleryCount: Int? = null) {

    companion object {

        /**
         * Known values of ct; because ct is nullable, an item may match none.
         */
        const val CT_ARTICLE = "article"
        const val CT_GALLERY = "gallery"
        const val CT_TEASER = "teaser"
        const val CT_VIDEO = "article_video"
        const val CT_WEB = "webapp"

    }
}
