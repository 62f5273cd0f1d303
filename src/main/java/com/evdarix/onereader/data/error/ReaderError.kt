/*
 * Sorts reader failures into two sealed families. Each is an Exception carrying a message and a
 * cause, plus resource ids for what the pop-in shows. ProductError fills title, message and
 * picture; IssueError sets the message to null. Callers can read the resources from any
 * ReaderError without knowing the concrete class, and a when over the sealed hierarchy stays
 * exhaustive.
 */
package com.evdarix.onereader.data.error

import com.ldf.elle.view.R

/**
 * A failure of the issue reader. Product errors (the downloaded issue itself is unusable) come
 * with a title, a message and a picture for the fallback pop-in; issue errors (one page, image or
 * article failed) carry only a title.
 */
sealed class ReaderError(message: String, cause: Throwable?) : Exception(message, cause) {

    abstract val titleStringRes: Int
    abstract val messageStringRes: Int?
    abstract val drawableRes: Int

    /**
     * All product errors share these three resources; the subclass only gives the failure a
     * distinct type.
     */
    sealed class ProductError(message: String, cause: Throwable?) : ReaderError(message, cause) {
        override val titleStringRes: Int get() = R.string.or_error_product_title
        override val messageStringRes: Int? get() = R.string.or_error_product_message
        override val drawableRes: Int get() = R.drawable.or_ic_error

        class ProductCorruptedError(message: String, cause: Throwable? = null) : ProductError(message, cause)
    }

    sealed class IssueError(message: String, cause: Throwable?) : ReaderError(message, cause) {
        override val titleStringRes: Int get() = R.string.or_error_issue_title
        override val messageStringRes: Int? get() = null
        override val drawableRes: Int get() = R.drawable.or_ic_error

        /**
         * Each subclass names the step that failed, so callers can tell them apart while all share
         * the issue resources.
         */
        class PageRenderError(message: String, cause: Throwable? = null) : IssueError(message, cause)
        class PagePDFRenderError(message: String, cause: Throwable? = null) : IssueError(message, cause)
        class PageImageRenderError(message: String, cause: Throwable? = null) : IssueError(message, cause)
        class PageThumbnailRenderError(message: String, cause: Throwable? = null) : IssueError(message, cause)
        class PageEnrichmentRenderError(message: String, cause: Throwable? = null) : IssueError(message, cause)
        class ArticlesError(message: String, cause: Throwable? = null) : IssueError(message, cause)
        class ArticleImageRenderError(message: String, cause: Throwable? = null) : IssueError(message, cause)
    }
}
