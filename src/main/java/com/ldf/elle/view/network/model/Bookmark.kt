/*
 * Gson model pairing an article with its bookmark id and sync state.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class Bookmark(
        @SerializedName("article")
        val article: Article,

        @SerializedName("bookmarkId")
        val bookmarkId: Int? = null,

        @SerializedName("state")
        var state: UpdateState = UpdateState.NOTHING_TO_DO

) {
        /**
         * Serialized under "state". A new Bookmark defaults to NOTHING_TO_DO.
         */
        enum class UpdateState {
                ADD,
                DELETE,
                NOTHING_TO_DO
        }
}
