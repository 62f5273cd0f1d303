/*
 * Forwards each click to a no-argument callback; the clicked view is not passed on.
 */
package app.listeners

import android.view.View

/** Runs [callback] on each click; [kind] tells the callers apart (the summary row uses 0). */
class CallbackClickListener(val callback: () -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        callback()
    }
}
