/*
 * Lets the host ask a screen whether it wants toolbar padding or the insets passed to
 * onWindowInsets.
 */
package app.base

import insets.WindowInsets2

/**
 * A screen that receives the system bar insets. One with a toolbar is padded by them; the others
 * get them in [onWindowInsets].
 */
interface InsetsHost {
    val hasToolbar: Boolean

    fun onWindowInsets(insets: WindowInsets2)
}
