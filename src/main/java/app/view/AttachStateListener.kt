/*
 * A one-shot listener for a view's attach to a window.
 */
package app.view

import android.view.View

/**
 * Waits for a view to be attached: then requests insets for it and runs [onAttached], once.
 * [kind] tells the callers apart; both current callers use kind 5.
 */
class AttachStateListener(
    val kind: Int,
    val onAttached: (() -> Any?)?
) : View.OnAttachStateChangeListener {

    /**
     * It removes itself first, so the work runs only once even if the view is attached again
     * later.
     */
    override fun onViewAttachedToWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        // Asks for the insets to be dispatched again now that the view is in a window.
        view.requestApplyInsets()
        onAttached?.invoke()
    }

    /**
     * Detaching needs nothing.
     */
    override fun onViewDetachedFromWindow(view: View) {}
}
