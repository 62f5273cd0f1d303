package com.evdarix.onereader.data.product

/**
 * An issue as the PDF reader shows it. [startPage] is the page number the reader opens on, when
 * the issue names one.
 */
data class Product(
    val title: String,
    val subtitle: String?,
    val direction: PageDirection,
    val pages: List<Page>,
    val hasArticles: Boolean,
    val startPage: Int?,
    /** Page number of the full-page advert, when the release names one. */
    val pageNumberAd: Int? = null,
    /** Address of the logo, shown in the toolbar when the reader settings bundle none. */
    val logoImage: String? = null
)
