/*
 * Passes the RecyclerView's total vertical scroll offset, as a float, to the reader actions after
 * every scroll event; with no actions, it does nothing.
 */
package com.evdarix.onereader.feature.article

import androidx.recyclerview.widget.RecyclerView

class ReaderScrollListener(readerActions: ArticleFragment.ReaderActions?) : RecyclerView.OnScrollListener() {
    private val readerActions : ArticleFragment.ReaderActions? = readerActions

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)

        readerActions?.scrolling(recyclerView.computeVerticalScrollOffset().toFloat())
    }
}
