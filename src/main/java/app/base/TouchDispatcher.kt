package app.base

import android.view.MotionEvent
import android.view.View
import app.view.CompatApi

class TouchDispatcher(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : View.OnTouchListener {

    /**
     * It returns false, so the touch still reaches the view's own handling.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {

            0 -> {
                val fragment = first as BaseFragment
                val rootView = second as View
                // Only ACTION_DOWN acts, so a drag hides the keyboard and clears EditText focus
                // once, not on every move.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val activity = fragment.activity
                    if (activity != null)
                        CompatApi.hideKeyboard(activity)
                    BaseFragment.clearFocusIn(rootView)
                }
                return false
            }

            // Kind 1 was the list library's own touch hook, merged in here, and is dropped.
            else -> return false
        }
    }
}
