package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class BookmarkId(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("objectId")
        val objectId: Int? = null
) {
        /**
         * objectId becomes the Article coid and id the bookmarkId; state keeps its NOTHING_TO_DO
         * default.
         */
        fun toBookmark(): Bookmark {
                return Bookmark(Article(coid = objectId), id)
        }
}
