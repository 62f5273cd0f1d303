/*
 * Page model typed as a WEB page, holding only the URL to load.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.NavigableViewBase
import app.article.model.PageType

data class ArticlesPageWebModel(
    val url: String
) : NavigableViewBase(PageType.WEB)
