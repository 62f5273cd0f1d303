/*
 * Describes the issue an article belongs to, as a PARENT_ISSUE block.
 */
package com.evdarix.onereader.feature.article.model

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import java.util.Date

/**
 * Every field is nullable, so partial issue data still builds a block.
 */
data class ArticleParentIssueModel(
    val coverUrl: String?,
    val releaseDate: Date?,
    val number: String?,
    val page: Int?,
    val title: String?
) : ArticleViewBase(ArticleBlockType.PARENT_ISSUE)
