/*
 * Bridges the flat-plan bottom sheet's callbacks to the reader fragment, refreshing its print
 * button and opening an article that waits on the sheet.
 */
package helper

import android.view.View
import app.reader.article2.ReaderFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet callback of the reader page ([kind] 1, the only one): each settled state refreshes
 * the print button, and once the sheet is hidden an article chosen meanwhile is opened.
 */
class FragmentHelper(private val kind: Int, private val fragment: ReaderFragment) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Runs on every state change, not only when the sheet is hidden, so the button also
        // follows the dragging, collapsed and expanded states.
        fragment.updatePrintButton()
        // openArticle only opens while the sheet is hidden; otherwise it keeps the article pending.
        if (newState == BottomSheetBehavior.STATE_HIDDEN && fragment.articleSelected) {
            fragment.pendingArticle?.let { fragment.openArticle(it) }
        }
    }

    /**
     * Slide offsets are ignored; only state changes are acted on.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
