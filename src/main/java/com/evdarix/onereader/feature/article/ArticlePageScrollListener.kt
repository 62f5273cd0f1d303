/*
 * Turns a settled swipe of the article pager into an article change on the fragment's view model.
 * It reads the fully visible page and, when that differs from pageIndex, reports the change,
 * updates the article state and stores the new index.
 */
package com.evdarix.onereader.feature.article

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Follows the horizontal article pager: once a swipe has settled on another page, that page's
 * article becomes the opened one, the same way as opening it from the summary (the page index is
 * the article's index).
 */
class ArticlePageScrollListener(
    private val fragment: BaseArticleFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Dragging and settling states are ignored, so pages passed on the way never become the
        // opened article.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val viewModel = fragment.viewModel ?: return
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        // For example, a swipe from page 2 to page 3 gives position 3, which differs from
        // pageIndex 2, so the change goes on.
        if (position == RecyclerView.NO_POSITION || position == viewModel.pageIndex) return
        val article = viewModel.articles.getOrNull(position) ?: return
        // Receives the article opened so far as the old one, before pageIndex moves.
        viewModel.changeArticle(viewModel.openedArticle, article)
        viewModel.updateArticleState(article)
        viewModel.pageIndex = position
    }
}
