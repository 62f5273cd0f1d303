/*
 * Posted runnable switched on its kind: kind 27 casts the target to a View and asks it to dispatch
 * window insets again, and any other kind does nothing.
 */
package actions

import android.view.View

/**
 * Work posted to a view's queue; [kind] selects it. Kind 27 asks the native article page's list
 * ([target], a RecyclerView just attached) for its window insets again once the pending layout
 * has run, as the picker's form input does with its root.
 */
class PostedAction(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            27 -> (target as View).requestApplyInsets()
        }
    }
}
