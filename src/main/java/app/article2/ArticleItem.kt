/*
 * Holds one article's metadata as a serializable value that also fulfils the search result article
 * contract, so the same object can be passed between screens and listed in search results. Its
 * toString prints every constructor field, summaryLayout, subtitle and isAdvertisement included.
 */
package app.article2

import android.net.Uri
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle
import java.io.Serializable

/**
 * ArticleSummaryLoader treats -1 in both firstPageNumber and lastPageNumber as "no page known" and
 * replaces both with the listing page's number.
 */
data class ArticleItem(
    override val mid: String,
    override val thumbnailPath: String?,
    override val uri: Uri,
    override val jsonUri: Uri,
    override val abbrev: String?,
    override val title: String?,
    override val rubric: String?,
    override val readingTime: Int?,
    override val firstPageNumber: Int,
    override val lastPageNumber: Int,
    val summaryLayout: String?,
    val subtitle: String?,
    val isAdvertisement: Boolean
) : Serializable,
    SearchResponseItemArticle {

    // The string form is labelled "Article"
    override fun toString(): String =
        "Article(mid=$mid, thumbnailPath=$thumbnailPath, uri=$uri, jsonUri=$jsonUri, abbrev=$abbrev, " +
            "title=$title, rubric=$rubric, readingTime=$readingTime, firstPageNumber=$firstPageNumber, " +
            "lastPageNumber=$lastPageNumber, summaryLayout=$summaryLayout, subtitle=$subtitle, " +
            "isAdvertisement=$isAdvertisement)"
}
