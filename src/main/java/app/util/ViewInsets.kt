/*
 * Pads a view by window insets, through addPadding.
 */
package app.util

import android.view.View

/**
 * Adds window insets to a view as padding on the given edges, over the view's original padding
 * (see [addPadding]), so its content stays clear of the system bars.
 */
fun View.addInsets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // The arguments are passed to addPadding by name.
    addPadding(left = left, right = right, top = top, bottom = bottom)
}
