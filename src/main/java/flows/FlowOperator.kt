/*
 * Turns a fetched page of bookmarks into medium article cells and posts them to the my-list tab on
 * the UI thread.
 */
package flows

import ads.BookmarkManager
import app.feed.VerticalItemView
import com.ldf.elle.view.network.model.Bookmark

/**
 * Kind 1 (the one the program builds, api.loadBookmarks): receives a page of bookmarks fetched from
 * the account and shows it in the my-list tab [flow] after the pages already held (a page 0 has
 * cleared them first).
 */
class FlowOperator(private val flow: DataFlow, val kind: Int) : (List<Bookmark>) -> Unit {
    override fun invoke(page: List<Bookmark>) {
        // Local bookmarks come first, then the fetched page. An empty page therefore still shows
        // the local bookmarks.
        val articles = (BookmarkManager.localBookmarks + page).map { VerticalItemView.MediumArticle(it.article) }
        // The page arrives on the bookmark manager's thread; a tab whose view is gone shows nothing.
        flow.activity?.runOnUiThread { if (flow.view != null) flow.showArticles(articles, false, true) }
    }
}
