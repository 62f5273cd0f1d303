/*
 * Gson maps a paged bookmark listing onto this class: count, limit, offset and total describe the
 * page, and results may be null.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.annotations.SerializedName

data class BookmarksArticlesResponse(
    @SerializedName("count") val count: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("offset") val offset: Int,
    @SerializedName("results") val results: List<BookmarkResponse>?,
    @SerializedName("total") val total: Int
) : BaseResponse()
