/*
 * Describes a single image block in an article, always typed as IMAGE.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import com.evdarix.onereader.data.article.ImageContent

/**
 * Unlike in the header model, imageContent is required here and cannot be null.
 */
data class ArticleNativeImageModel(
    val imageContent: ImageContent,
    val isFaceCropEnabled: Boolean,
    override val isArticleTextSelectable: Boolean = false
) : ArticleViewBase(ArticleBlockType.IMAGE)
