/*
 * Pages an article list while the user scrolls. On each downward scroll, it compares the item
 * count with the last visible position. When the list is within six items of its end and no load
 * is pending, it asks the fragment held by mOnLoadMoreListener to load articles for its current
 * rubric. Both lateinit fields must be set before the first scroll event. isLoading is set to true
 * here but is not reset anywhere in this class.
 */
package app.network

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ldf.elle.view.network.remoteconfig.model.Rubric

import app.feed.BaseArticleListFragment

import search.SummarySearchPresenterHolder

class LoadMoreScrollListener: RecyclerView.OnScrollListener() {
    lateinit var mOnLoadMoreListener: SummarySearchPresenterHolder
    var isLoading: Boolean = false
    lateinit var layoutManager: LinearLayoutManager
    var lastVisiblePosition = 0
    var itemCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = this.layoutManager
        super.onScrolled(recyclerView, dx, dy)
        // Upward or purely horizontal scrolls, where dy is 0 or less, never trigger a load.
        if (dy > 0) {
            itemCount = layoutManager.getItemCount()
            lastVisiblePosition = if (layoutManager is GridLayoutManager) {
                (layoutManager).findLastVisibleItemPosition()
            } else {
                (layoutManager).findLastVisibleItemPosition()
            }
            // With 20 items, last visible position 14 gives 20 <= 20 and starts a load, while
            // position 13 does not.
            if (!isLoading && itemCount <= lastVisiblePosition + 6) {
                // Close to the end of the list: ask the fragment for the next page
                val baseArticleListFragment = mOnLoadMoreListener.fragment as BaseArticleListFragment<*>
                val currentRubric: Rubric? = baseArticleListFragment.getRubric()
                currentRubric?.let { baseArticleListFragment.adapter?.let {
                    if (it.showLoading) {
                        baseArticleListFragment.viewModel.loadArticles(currentRubric)
                    }
                } }
                // This is set even when no load was started (no rubric, no adapter, or showLoading
                // false), so later scrolls skip the check until isLoading is reset.
                isLoading = true
            }
        }
    }
}
