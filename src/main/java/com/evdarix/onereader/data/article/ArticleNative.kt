/*
 * Adapts a natively read article to IArticle. Constructor values are copied under the interface's
 * names (headerLine becomes title, franchise becomes surTitle). Layout, bookmark, audio and
 * text-to-play state start unset. The only computed value is the word count, which is walked from
 * the content blocks again on every read.
 */
package com.evdarix.onereader.data.article

/**
 * Article read natively from its JSON content. [contents] is null while the content is not
 * loaded yet.
 */
class ArticleNative(
    val contents: List<ArticleNativeContent>?,
    override val id: String,
    headerLine: String?,
    franchise: String?,
    override val subtitle: String?,
    authors: String?,
    override val rubric: String?,
    val tags: String?,
    override val readingTime: String?,
    override val images: LinkedHashMap<ArticleImageType, ArticleImage>,
    isBigThumbnail: Boolean,
    firstPageNumber: Int,
    lastPageNumber: Int,
    val date: String?,
    override val issue: ArticleIssue?,
    override val isAdvertisement: Boolean
) : IArticle {
    override val title: String? = headerLine
    override val surTitle: String? = franchise
    override val author: String? = authors
    override val isBigImage: Boolean = isBigThumbnail
    override val firstPage: Int = firstPageNumber
    override val lastPage: Int = lastPageNumber
    override val forceLayout: IArticle.Layout? = null
    override var isBookmarked: Boolean? = null
    override var hasAudio: Boolean? = null
    override var textToPlayFileUrl: String? = null

    /** Words of every text block, sections included. */
    override val wordCount: Int?
        get() = contents?.let { countWords(it) }

    /**
     * Text blocks are split on runs of whitespace and empty pieces are dropped, so "  two words"
     * counts 2. Sections recurse into their items; images and issue links add 0. Null contents
     * give a null count, not 0.
     */
    private fun countWords(contents: List<ArticleNativeContent>): Int = contents.sumOf { content ->
        when (content) {
            is TextContent -> content.content.split(WHITESPACE).count { it.isNotEmpty() }
            is SectionContent -> countWords(content.items)
            else -> 0
        }
    }

    private companion object {
        /**
         * Built once for all instances rather than on every split.
         */
        val WHITESPACE = Regex("\\s+")
    }
}
