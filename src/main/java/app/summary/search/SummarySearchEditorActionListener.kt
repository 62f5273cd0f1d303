/*
 * Maps keyboard editor actions to a search submit, a handler call, or a callback, depending on
 * type. The return value tells the editor whether the action was consumed.
 */
package app.summary.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.search2.SearchActionHandler
import com.evdarix.onereader.feature.summary.view.SummarySearchView

class SummarySearchEditorActionListener(val type: Int, val target: Any) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (type) {
            0 -> {
                // Type 0 returns true for every action, so the editor's default handling never
                // runs, even when the search is not submitted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (target as SummarySearchView).submitSearch()
                    true
                } else true
            }
            1 -> {
                // Types 1 and above return false for any other action, which lets the editor
                // handle it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (target as SearchActionHandler).invoke()
                    true
                } else false
            }
            else -> {
                // Any type other than 0 or 1 responds to IME_ACTION_DONE instead of search.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (target as Function0<*>).invoke()
                    true
                } else false
            }
        }
    }
}
