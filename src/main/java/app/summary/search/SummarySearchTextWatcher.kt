/*
 * Watches text edits for three different targets chosen by type. Type 0 pushes the typed query
 * into the summary view model as a loading state. Type 1 attaches link handling to a text view
 * once it has content. Any other type toggles the clear button of a search fragment.
 */
package app.summary.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.util.openUrl
import search.SummarySearchPresenterHolder
import app.reader3.SummaryFragment
import app.search2.SearchFragment
import app.summary.SearchLoading
import app.util.setVisible
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.feature.summary.view.SummarySearchView
import com.evdarix.onereader.utils.handleUrlClicks

class SummarySearchTextWatcher(val type: Int, val target: Any) :
    TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        when (type) {
            0 -> {
                with(target as SummarySearchView) {
                    // Edits made while the search view is hidden, or made with no listener set,
                    // are ignored.
                    if (visibility == View.VISIBLE) {
                        listener?.let { holder ->
                            val content: String =
                                editText?.text?.toString().orEmpty()
                            ((holder as SummarySearchPresenterHolder).fragment as SummaryFragment).summaryViewModel?.let {
                                // The query is the edit text's current contents, or an empty
                                // string when there is no edit text.
                                it.searchState.value = SearchLoading(content)
                            }
                        }
                    }
                }
            }
            1 -> {
                // Empty text does not install the handler, so it waits for the first non-empty
                // change.
                if (!editable.isNullOrEmpty()) {
                    with(target as OrTextView) {
                        // Registers the link click handler only once.
                        if (!hasLinkListener) {
                            hasLinkListener = true
                            // Clicking a link opens the URL through the view's context.
                            handleUrlClicks { url -> context.openUrl(url) }
                        }
                    }
                }
            }
        }
    }

    /**
     * No type uses the state from before the change.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (type) {
            // Types 0 and 1 react only after the change. Other types react only here.
            0, 1 -> {}
            else -> {
                with(target as SearchFragment) {
                    // The clear button shows only when the text has a non-whitespace character.
                    binding.clearText.setVisible(!text.isNullOrBlank())
                }
            }
        }
    }
}
