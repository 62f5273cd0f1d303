package app.reader3

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.binding.ReaderBinding
import app.util.hide
import app.util.setBackgroundColorRes
import app.util.show
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.form.input.CountryInput
import com.ldf.elle.view.ui.form.input.DateInput
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import ui.picker.FormInputView

/**
 * Shared touch listener: [kind] selects the handler, [target] is the object it acts on.
 */
class TouchDispatcher(
    val kind: Int,
    val target: Any,
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the event to the view's own handling; kind 7 and the fallback
        // return their delegate's result.
        return when (kind) {

            // Summary: drop the search field's focus, let the touch pass on
            0 -> {
                val binding = target as ReaderBinding
                binding.toolbar?.searchView?.clearFocus()
                false
            }

            // Article pager: remember whether a finger is down
            2 -> {
                val activity = target as ArticlePagerActivity
                // Any action other than ACTION_DOWN, MOVE included, sets touchDown back to false.
                activity.touchDown = event.action == MotionEvent.ACTION_DOWN
                false
            }

            // CountryInput: react to any touch without consuming it
            5 -> {
                val input = target as CountryInput
                input.focusAll()
                false
            }

            // DateInput: react to any touch without consuming it
            6 -> {
                val input = target as DateInput
                input.focusAll()
                false
            }

            // FormInputView: focus the field and show the keyboard, then forward the touch
            7 -> {
                val inputView = target as FormInputView
                // Only on ACTION_DOWN and only while the edit text lacks focus, so later events of
                // a gesture don't ask for the keyboard again.
                if (event.action == MotionEvent.ACTION_DOWN && !inputView.editText.hasFocus()) {
                    inputView.editText.requestFocus()
                    val imm = inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                    inputView.requestFocus()
                    imm.showSoftInput(inputView, 0)
                }
                // Every event reaches the edit text, and its result decides whether the touch is
                // consumed.
                inputView.editText.onTouchEvent(event)
            }

            // SettingsActivity: false = not consumed; shows overlay while pressed
            8 -> {
                val activity = target as SettingsActivity
                val overlay = activity.binding.middleIndicator
                // The overlay is grey while alpha is below 1 and black otherwise.
                overlay.setBackgroundColorRes(
                    if (activity.binding.fontSizeSlider.value < 1f) R.color.grey else R.color.black
                )
                // Down shows the overlay and up hides it; move and cancel leave it as it is.
                if (event.action == MotionEvent.ACTION_DOWN)
                    overlay.show()
                else if (event.action == MotionEvent.ACTION_UP)
                    overlay.hide()
                false
            }

            // OrWebView: forward to the gesture detector
            else -> {
                // Every kind above 8 lands here and needs a GestureDetector target.
                val detector = target as GestureDetector
                detector.onTouchEvent(event)
            }
        }
    }
}
