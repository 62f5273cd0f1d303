/*
 * Records the first visible article position on every scroll. Layout managers other than
 * LinearLayoutManager are ignored. NO_POSITION, returned when nothing is visible, keeps the last
 * stored value.
 */
package app.reader3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the summary's article list position in [SummaryFragment.currentArticlesPosition], which
 * the fragment saves with its state.
 */
class SummaryScrollListener(private val fragment: SummaryFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION) fragment.currentArticlesPosition = position
    }
}
