/*
 * Common view of an article for the reader: identity, header texts, images by role, page range and
 * issue. It also holds mutable bookmark, audio and text-to-play state, which both implementations
 * start as null.
 */
package com.evdarix.onereader.data.article

/**
 * An article of an issue, read natively ([ArticleNative]) or in a web view ([ArticleWeb]).
 */
interface IArticle {
    val id: String
    val title: String?
    val surTitle: String?
    val subtitle: String?
    val author: String?
    val rubric: String?
    val readingTime: String?
    val images: LinkedHashMap<ArticleImageType, ArticleImage>
    val isBigImage: Boolean
    /**
     * Page numbers of the issue where the article starts and ends.
     */
    val firstPage: Int
    val lastPage: Int
    val issue: ArticleIssue?
    val isAdvertisement: Boolean

    /** Words of the article text, or null when unknown. */
    val wordCount: Int?

    /** Header layout the article asks for, or null to let the reader decide. */
    val forceLayout: Layout?

    /** Null until the bookmark state is known. */
    var isBookmarked: Boolean?
    var hasAudio: Boolean?

    /** File holding the text read aloud, when one was prepared. */
    var textToPlayFileUrl: String?

    enum class Layout {
        DEFAULT,
        NO_IMAGE,
        HALF_HEIGHT,
        FULL_HEIGHT,
        HALF_WIDTH
    }
}
