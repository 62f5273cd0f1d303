/*
 * Holds what is needed to turn an article box's path into an article.
 */
package articles

import app.article2.ArticleSummaryLoader
import com.evdarix.onereader.data.session.ReaderSettings

/**
 * Resolves the article an ARTICLE box points to: the box data is a path such as
 * "../articles/<mid>.<ext>", looked up in [summary] and converted with [readerSettings].
 */
class ArticleBoxResolver(val readerSettings: ReaderSettings, val summary: ArticleSummaryLoader?) {

    companion object {
        /** The file extension ending an article path; what is left once it is removed is the mid. */
        val ARTICLE_FILE_REGEX = Regex("\\.[^./]+$")
    }
}
