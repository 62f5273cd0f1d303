package com.ldf.elle.view.network.model

import json.JsonKey

data class BookmarkId(
        @JsonKey("id")
        val id: Int? = null,

        @JsonKey("objectId")
        val objectId: Int? = null
) {
        /**
         * id becomes the Article id and objectId the bookmarkId; state keeps its NOTHING_TO_DO
         * default.
         */
        fun toBookmark(): Bookmark {
                return Bookmark(Article(id = id), objectId)
        }
}
