/*
 * Predicate, usable with find or filter, that matches bookmarks whose article coid equals the
 * given id.
 */
package ads

import com.ldf.elle.view.network.model.Bookmark

internal class BookmarkArticleFilter(private val articleId: Int) : (Bookmark) -> Boolean {
    override fun invoke(item: Bookmark): Boolean {
        return item.article.coid == articleId
    }
}
