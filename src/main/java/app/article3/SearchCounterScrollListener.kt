/*
 * Acts only once scrolling has settled, and looks up the index afresh each time from the view
 * model's opened article.
 */
package app.article3

import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.article.IArticle

/**
 * While the reader shows a list of search results ([articles]), keeps the toolbar's result
 * counter on the opened article once a swipe has settled, e.g. the third of 10 results gives
 * (2, 10).
 */
class SearchCounterScrollListener(
    private val fragment: ArticlesFragment,
    private val articles: List<IArticle>
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // indexOf compares with equals. An article not in the list, or a missing view model, gives
        // -1, which is passed on to showCounter as it is.
        val index = articles.indexOf(fragment.viewModel?.openedArticle)
        fragment.binding?.toolbar?.searchResultCounter?.showCounter(index, articles.size)
    }
}
