package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.BookmarkId
import pf.b_2

/**
 * The list is nullable, so callers must handle it being absent.
 */
data class AllBookmarksResponse(
        @field:b_2("article") val list: List<BookmarkId>?
) : BaseResponse()
