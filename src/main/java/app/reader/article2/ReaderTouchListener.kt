/*
 * Handles touch events for the reader, with the action fixed by the mode. Mode 0 cancels a pending
 * layoutRunnable and consumes the event. Mode 1 forwards the event to the bottom-sheet helper.
 * Modes 2 and above mark the fragment as paused. Only mode 0 returns true, so every other mode
 * lets the view keep handling the event.
 */
package app.reader.article2

import android.view.MotionEvent
import android.view.View

internal class ReaderTouchListener(
    private val fragment: ReaderFragment,
    private val mode: Int,
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return when (mode) {
            0 -> {
                fragment.mainHandler.removeCallbacks(fragment.layoutRunnable)
                true // intercept touch
            }
            1 -> {
                fragment.bottomSheetHelper?.onTouch(view, event)
                false
            }
            2 -> {
                fragment.isPaused = true
                false
            }
            else -> { // 3
                fragment.isPaused = true
                false
            }
        }
    }
}
