/*
 * Groups child article blocks into one SECTION block.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase

/**
 * items may hold any ArticleViewBase, including other sections, so sections can nest.
 */
data class ArticleNativeSectionModel(
    val items: List<ArticleViewBase>,
    override val isArticleTextSelectable: Boolean = false
) : ArticleViewBase(ArticleBlockType.SECTION)
