/*
 * Article block typed as NEXT_ARTICLE, carrying an optional image, reading time, title and
 * advertisement flag, plus whether face cropping applies.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import com.evdarix.onereader.data.article.ImageContent

data class NextArticleModel(
    val imageContent: ImageContent?,
    val isFaceCropEnabled: Boolean,
    val readingTime: String?,
    val title: String?,
    val isAdvertisement: Boolean?,
) : ArticleViewBase(ArticleBlockType.NEXT_ARTICLE)
