package com.evdarix.onereader.app.search

import app.form.ArticleItemType
import app.form.FieldState

/** A section header of the search filter list, identified by [key]. */
class SearchFilterHeader(
    override var type: ArticleItemType,
    val key: String?,
) : FieldState(type)
