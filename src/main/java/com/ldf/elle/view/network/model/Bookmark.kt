package com.ldf.elle.view.network.model

import json.JsonKey

/**
 * state is the only mutable field and defaults to NOTHING_TO_DO.
 */
data class Bookmark(
        @JsonKey("article")
        val article: Article,

        @JsonKey("bookmarkId")
        val bookmarkId: Int? = null,

        @JsonKey("state")
        var state: UpdateState = UpdateState.NOTHING_TO_DO

) {
        enum class UpdateState {
                ADD,
                DELETE,
                NOTHING_TO_DO
        }
}
