/*
 * Turns the sheet's dragging off and on from the touch events it is fed.
 */
package sheet

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Lets a horizontal list inside the reader's bottom sheet scroll: while a finger is on the list the
 * sheet does not take the drag, and dragging comes back when the finger lifts.
 */
class BottomSheetHelper(private val behavior: BottomSheetBehavior<ConstraintLayout>) {
    fun onTouch(view: View?, event: MotionEvent?) {
        // A null event and other actions, such as a second pointer, leave the flag as it is until
        // the next up or cancel.
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> behavior.isDraggable = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> behavior.isDraggable = true
        }
    }
}
