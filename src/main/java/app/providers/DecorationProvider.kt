/*
 * Builds the load-more scroll listener on demand from the fragment's list. It takes the list's
 * LinearLayoutManager and a load-more listener that calls back into the fragment. The result is
 * null when the fragment has no list, or when the list uses another layout manager.
 */
package app.providers

import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.BaseArticleListFragment
import app.network.LoadMoreScrollListener
import search.SummarySearchPresenterHolder

/**
 * Builds a list screen's lazy parts. Kind 6: the scroll listener that asks [fragment] for the
 * next page; null when the list has no LinearLayoutManager.
 */
class DecorationProvider(val kind: Int, val fragment: BaseArticleListFragment<*>) : () -> LoadMoreScrollListener? {
    override fun invoke(): LoadMoreScrollListener? {
        val manager = fragment.recyclerView?.layoutManager as? LinearLayoutManager ?: return null
        return LoadMoreScrollListener().apply {
            layoutManager = manager
            mOnLoadMoreListener = SummarySearchPresenterHolder(4, fragment)
        }
    }
}
