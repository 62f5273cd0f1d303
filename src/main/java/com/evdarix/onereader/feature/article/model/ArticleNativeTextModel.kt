/*
 * Describes one text block of an article.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase

/**
 * type has no default but comes after a defaulted parameter, so callers that skip
 * isArticleTextSelectable must pass type by name.
 */
data class ArticleNativeTextModel(
    val content: String,
    override val isArticleTextSelectable: Boolean = false,
    override var type: ArticleBlockType
) : ArticleViewBase(type)
