/*
 * View shortcuts for a color-resource background and visibility; hiding uses GONE, which also
 * frees the view's layout space.
 */
@file:JvmName("ViewExtensions")

package app.util

import android.view.View

fun View.setBackgroundColorRes(colorId: Int) {
    setBackgroundColor(context.getColor(colorId))
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
