/*
 * Models a native article body as a tree of blocks: typed text, sections nesting further blocks,
 * images, and a link to the issue the article first appeared in. The interface is sealed, so a
 * when over it, like the word count, can name every case.
 */
package com.evdarix.onereader.data.article

import java.util.Date

/** One block of a native article's body. */
sealed interface ArticleNativeContent

data class TextContent(
    val content: String,
    val type: ArticleNativeContentType
) : ArticleNativeContent

/**
 * Items may themselves be sections, to any depth.
 */
data class SectionContent(
    val items: List<ArticleNativeContent>
) : ArticleNativeContent

/** Image block; [url] is the local file path of the image. */
data class ImageContent(
    val url: String,
    val width: Int,
    val height: Int,
    val caption: String?,
    val credit: String?,
    val description: String?,
    val orientation: ImageOrientation?,
    val name: String,
    val position: Int,
    val link: String?
) : ArticleNativeContent

/** Link to the issue the article was first published in. */
data class ParentIssueContent(
    val coverUrl: String?,
    val releaseDate: Date?,
    val number: String?,
    val page: Int?,
    val title: String?
) : ArticleNativeContent
