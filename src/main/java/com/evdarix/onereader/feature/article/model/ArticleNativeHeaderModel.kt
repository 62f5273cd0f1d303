/*
 * Describes an article's header block; every text part, the image and the issue logo are optional
 * and default to null.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import com.evdarix.onereader.data.article.ImageContent

/**
 * The type is chosen by the caller rather than fixed, and the same value is passed to
 * ArticleViewBase.
 */
data class ArticleNativeHeaderModel(
    override var type: ArticleBlockType,
    val isFaceCropEnabled: Boolean,
    override val isArticleTextSelectable: Boolean = false,
    val rubric: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val surtitle: String? = null,
    val author: String? = null,
    val readingTime: String? = null,
    val imageContent: ImageContent? = null,
    val issueLogo: String? = null
) : ArticleViewBase(type)
