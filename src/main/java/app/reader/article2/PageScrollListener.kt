/*
 * Acts only when scrolling becomes idle: the snap helper's view gives the adapter position, which
 * goes to goToPage with true.
 */
package app.reader.article2

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the reader's page list: once a swipe settles, the page snapped into view
 * becomes the view model's current page, as a user move.
 */
class PageScrollListener(private val fragment: ReaderFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        // Without a layout manager, a snap view or a view model, the settle is ignored.
        val snapView = fragment.snapHelper.findSnapView(layoutManager) ?: return
        fragment.viewModel?.goToPage(layoutManager.getPosition(snapView), true)
    }
}
