/*
 * Builds, during construction, the flat list of one content entry's articles in page order by
 * parsing its summary with a parser shared by all loaders. Pages are sorted by number, each page's
 * article ids are looked up in the summary's article map, and the per-page lists are joined in
 * that order. A parse or I/O failure is only logged, leaving pages empty, so callers cannot tell a
 * failure from a summary without articles.
 */
package app.article2

import android.net.Uri
import android.util.Log
import app.manifest.ContentEntry
import com.evdarix.reader.boxes.xmlwise.XmlParseException
import com.evdarix.reader.data.model.Summary
import java.io.IOException

class ArticleSummaryLoader(
    val product: ContentEntry
) {

    /**
     * Recomputed on every access from the entry's URI path alone, so scheme and host are dropped;
     * "/x/y" gives "/x/y/summary".
     */
    val summaryUri: Uri
        get() = Uri.parse("${product.uri.path}/summary")

    var pages: List<ArticleItem> = emptyList()
        private set

    /**
     * Parsing runs synchronously in the constructor, so creating a loader costs a full summary
     * parse on the calling thread.
     */
    init {
        try {
            val summary: Summary = summaryParserLazy.value.parse(product)
            // An article id listed by a page but absent from the article map is skipped by
            // mapNotNull rather than failing the load.
            val list = summary.d().sortedBy { it.b() }.map { page ->

                page.a().mapNotNull { id ->
                    summary.a()[id]?.let { article ->
                        var articleItem: ArticleItem = toArticleItem(
                            article,
                            summaryUri,
                            id
                        )

                        // Articles without page numbers take the number of the page listing them
                        if (articleItem.firstPageNumber == -1 &&
                            articleItem.lastPageNumber == -1) {
                            val pageNumber = page.b()
                            // copy keeps every other field; only the two page numbers change, so
                            // an article on page 4 becomes 4 to 4.
                            articleItem = articleItem.copy(
                                firstPageNumber = pageNumber,
                                lastPageNumber = pageNumber
                            )
                        }

                        articleItem
                    }
                }
            }.flatten()

            // Assigned only after the whole list is built, so an exception midway leaves pages at
            // its previous empty value.
            pages = list
        } catch (e: XmlParseException) {
            e.message?.let { Log.e("c", it) }
        } catch (e: IOException) {
            e.message?.let { Log.e("c", it) }
        }
    }

    companion object {
        /**
         * One parser is created on the first load and reused by every later ArticleSummaryLoader.
         */
        private val summaryParserLazy = lazy(SummaryParserFactory)
    }
}
