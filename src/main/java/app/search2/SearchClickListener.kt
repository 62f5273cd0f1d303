package app.search2

import android.view.View
import app.util.ViewExtensions

class SearchClickListener(
    private val fragment: SearchFragment,
    private val kind: Int
) : View.OnClickListener {
    /**
     * kind 0 closes the host activity. Any other value empties and unfocuses the search field.
     */
    override fun onClick(it: View) {
        when (this.kind) {
            0 -> {
                // If the fragment is detached, activity is null and nothing happens.
                fragment.activity?.finish()
            }
            else -> {
                ViewExtensions.hide(fragment.binding.clearText)
                fragment.binding.search.setText("")
                fragment.binding.search.clearFocus()
            }
        }
    }
}
