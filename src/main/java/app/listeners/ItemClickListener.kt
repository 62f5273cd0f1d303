/*
 * Runs a rubric item's click action; a null onClick, or any kind other than 0, makes the click do
 * nothing.
 */
package app.listeners

import android.view.View
import app.search.RubricItem

/** Click on a list item; [kind] 0 runs the click action of a rubric item ([item] a RubricItem). */
class ItemClickListener(val kind: Int, val item: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (item as RubricItem).onClick?.invoke()
        }
    }
}
