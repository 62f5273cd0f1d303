/*
 * Describes a spacing block that holds no content.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase

/**
 * With no argument the type is EMPTY_BOTTOM_PADDING; any other block type can be passed instead.
 */
data class ArticleNativeSpaceModel(
    override var type: ArticleBlockType = ArticleBlockType.EMPTY_BOTTOM_PADDING
) : ArticleViewBase(type)
