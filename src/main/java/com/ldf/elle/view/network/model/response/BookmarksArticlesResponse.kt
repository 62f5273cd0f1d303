package com.ldf.elle.view.network.model.response

import pf.b_2

/**
 * Paging envelope; results is nullable, so callers must handle a missing list.
 */
data class BookmarksArticlesResponse(
    @b_2("count") val count: Int,
    @b_2("limit") val limit: Int,
    @b_2("offset") val offset: Int,
    @b_2("results") val results: List<BookmarkResponse>?,
    @b_2("total") val total: Int
) : BaseResponse()
