/*
 * Carries the same header fields as a native article but no body blocks, since its text is the
 * page at url. So the word count is always null and no layout is forced. Bookmark, audio and
 * text-to-play state stay null until something sets them.
 */
package com.evdarix.onereader.data.article

/**
 * Article shown as a web page from [url].
 */
class ArticleWeb(
    val url: String,
    override val id: String,
    override val title: String?,
    override val surTitle: String?,
    override val subtitle: String?,
    override val author: String?,
    override val rubric: String?,
    val tags: String?,
    override val readingTime: String?,
    override val images: LinkedHashMap<ArticleImageType, ArticleImage>,
    override val isBigImage: Boolean,
    override val firstPage: Int,
    override val lastPage: Int,
    val date: String?,
    override val issue: ArticleIssue?,
    override val isAdvertisement: Boolean
) : IArticle {
    override val wordCount: Int? = null
    override val forceLayout: IArticle.Layout? = null
    override var isBookmarked: Boolean? = null
    override var hasAudio: Boolean? = null
    override var textToPlayFileUrl: String? = null
}
