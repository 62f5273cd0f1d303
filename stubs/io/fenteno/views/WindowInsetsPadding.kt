// Stand-in helper for the paywall SDK's screens (io.fenteno.views), absent from the copy: what their
// window-insets listeners do, keep a view clear of the system bars by padding it with their insets.
package io.fenteno.views

import android.view.View
import android.view.WindowInsets

internal fun View.padForSystemBars(insets: WindowInsets, top: Boolean, bottom: Boolean): WindowInsets {
    @Suppress("DEPRECATION")
    setPadding(
        paddingLeft,
        if (top) insets.systemWindowInsetTop else paddingTop,
        paddingRight,
        if (bottom) insets.systemWindowInsetBottom else paddingBottom,
    )
    return insets
}
