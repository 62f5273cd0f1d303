/*
 * Scroll listener that checks, each time scrolling comes to rest, whether the adapter's last item
 * is fully visible. If it is, the listener calls the fragment's markTutorialDisplayed.
 */
package tutorial

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the tutorial pager: once the reader has swiped to the last page, the tutorial
 * counts as displayed, as with the skip button.
 */
internal class TutorialScrollListener(private val fragment: TutorialsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only idle states are checked, so a fling that merely passes over the last page does not
        // count.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = recyclerView.adapter?.itemCount ?: return
        // count > 0 matters for an empty adapter: there count - 1 is -1, which equals NO_POSITION,
        // the value the layout manager returns when nothing is fully visible. With 4 pages, the
        // call happens when position 3 is fully shown.
        if (count > 0 && layoutManager.findLastCompletelyVisibleItemPosition() == count - 1) {
            fragment.markTutorialDisplayed()
        }
    }
}
