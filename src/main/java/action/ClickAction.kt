/*
 * Consumes a tap: onClick is empty, so a click on this view ends here and has no effect.
 */
package action

import android.view.View

/**
 * Click listener of the reader page; [kind] 3, the only one, sits on the flat plan's root and takes
 * the tap without acting, so it does not fall through to the page underneath.
 */
class ClickAction(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {}
}
