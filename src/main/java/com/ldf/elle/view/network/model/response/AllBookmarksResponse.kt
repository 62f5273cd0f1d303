/*
 * Response that maps the article array to a list of BookmarkId, which may be null.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.BookmarkId
import com.google.gson.annotations.SerializedName

data class AllBookmarksResponse(
        @field:SerializedName("article") val list: List<BookmarkId>?
) : BaseResponse()
