/*
 * Handles clicks on the summary search view, either submitting the search or closing it and
 * resetting the fragment's search state.
 */
package app.summary.search

import android.view.View
import search.SummarySearchPresenterHolder
import app.reader3.SummaryFragment
import com.evdarix.onereader.feature.summary.view.SummarySearchView

// Type 0 submits the search, any other type hides the search view.
class SummarySearchClickListener(
    val view: SummarySearchView,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                this@SummarySearchClickListener.view.submitSearch()
            }
            else -> {
                // Closing hides the view, then clears the state through the listener's fragment,
                // if a listener is set.
                this@SummarySearchClickListener.view.visibility = View.GONE
                this@SummarySearchClickListener.view.listener?.let { holder ->
                    val fragment = (holder as SummarySearchPresenterHolder).fragment as SummaryFragment
                    // Setting the state to null ends the search display.
                    fragment.summaryViewModel?.let { it.searchState.value = null }
                    fragment.binding?.articlesRecycler?.itemAnimator = fragment.articlesItemAnimator
                }
            }
        }
    }
}
