/*
 * Fades the view to 0.6 alpha over 150 ms, then back to full opacity over another 150 ms, chained
 * through withEndAction.
 */
package app.reader.article2

import android.view.View

/** A short fade out and back in of the view, drawing the eye to a page that has just loaded. */
fun View.blink() {
    animate().alpha(0.6f).setDuration(BLINK_MS).withEndAction {
        animate().alpha(1f).setDuration(BLINK_MS).start()
    }.start()
}

private const val BLINK_MS = 150L
