/*
 * Pages a list as the user nears its end. onScrolled compares the count of paged items with the
 * count seen last time. Growth marks the pending page as arrived, and a last visible position
 * within five items of the end asks for the next page through loadPage. Only kind 1 loads
 * anything, by launching a feed load of the search field's trimmed text in the search view model's
 * scope.
 */
package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedLoadCoroutine
import app.search2.SearchFragment
import androidx.lifecycle.viewModelScope
import app.util.getTrimmedText
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.launch

/**
 * Loads the next page when the list is scrolled near its end. [footer] is the section shown
 * after the paged items, which is not counted. Kind 1 pages the search results of a
 * SearchFragment.
 */
class EndlessScrollListener(
    private val fragment: SearchFragment,
    private val footer: ItemAdapter<*>,
    private val kind: Int,
) : RecyclerView.OnScrollListener() {

    /**
     * Incremented before each request, so the first page asked for from here is page 1.
     */
    var currentPage = 0
    // True while a page is on its way; cleared once the list has grown past previousTotal.
    var hasMore = true
    var previousTotal = 0
    private val visibleThreshold = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // 23 adapter items with a 3-item footer give 20 paged items.
        val totalItemCount = layoutManager.itemCount - footer.adapterItemCount
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // Trace: with previousTotal 0 and hasMore true, 20 items arrive, so hasMore goes false and
        // previousTotal becomes 20.
        if (hasMore && totalItemCount > previousTotal) {
            hasMore = false
            previousTotal = totalItemCount
        }
        // With lastVisible 15, 15 + 5 >= 20, so page 1 is asked for and hasMore stays true until
        // the list grows past 20.
        if (!hasMore && totalItemCount > 0 && lastVisible + visibleThreshold >= totalItemCount) {
            currentPage++
            loadPage(currentPage)
            hasMore = true
        }
    }

    /** Asks for page [page]; page 0 is the first page of a new search. */
    fun loadPage(page: Int) {
        when (kind) {
            1 -> {
                // Page 0 is started by the search action itself.
                if (page == 0) return
                val viewModel = fragment.viewModel
                // Nothing left once every counted result has been asked for.
                if (viewModel.pageIndex >= viewModel.pageCount) return
                val query = fragment.binding.search.getTrimmedText()
                viewModel.viewModelScope.launch(block = FeedLoadCoroutine(viewModel, query, null, 1))
            }
        }
    }
}
