/*
 * Callback contract for bookmark changes, given the article and its new bookmarked state.
 */
package ads

import com.ldf.elle.view.network.model.Article

/** Told when an article is bookmarked (true) or unbookmarked (false), before the server is. */
interface BookmarkObserver {
    fun onBookmarkChanged(article: Article, bookmarked: Boolean)
}
