/*
 * Read-only contract for a search hit: mid, uri and jsonUri are non-null, while the thumbnail, the
 * texts and the reading time may be null.
 */
package com.evdarix.onereader.feature.search.model

import android.net.Uri

/**
 * An article of an issue's summary as search results list it: its id (mid), thumbnail, content
 * and JSON locations, texts and page range. -1 in both page numbers means no page is set.
 */
interface SearchResponseItemArticle {
    val mid: String
    val thumbnailPath: String?
    val uri: Uri
    val jsonUri: Uri
    val abbrev: String?
    val title: String?
    val rubric: String?
    val readingTime: Int?
    val firstPageNumber: Int
    val lastPageNumber: Int
}
