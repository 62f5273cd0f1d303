package com.evdarix.onereader.data.article

/** Issue an article belongs to, as shown in the reader's toolbar. */
data class ArticleIssue(
    val title: String?,
    val subtitle: String?,
    var logoUrl: String? = null
)
