/*
 * Page model typed as a NATIVE page, holding its article view components in order and defaulting
 * to none.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleViewBase
import app.article.model.NavigableViewBase
import app.article.model.PageType

data class ArticlesPageNativeModel(
    val components: List<ArticleViewBase> = emptyList()
) : NavigableViewBase(PageType.NATIVE)
