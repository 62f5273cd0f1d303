/*
 * Handles two search-screen buttons by kind: 0 finishes the hosting activity if one is attached,
 * and any other value hides the clear button, empties the search box and drops focus.
 */
package app.search2

import android.view.View
import app.util.hide

class SearchClickListener(
    private val fragment: SearchFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        when (this.kind) {
            0 -> {
                fragment.activity?.finish()
            }
            else -> {
                fragment.binding.clearText.hide()
                fragment.binding.search.setText("")
                fragment.binding.search.clearFocus()
            }
        }
    }
}
