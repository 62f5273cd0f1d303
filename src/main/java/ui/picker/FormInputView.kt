/*
 * Base for a labelled form field built from views a subclass provides. attach() puts the field in
 * a process-wide list, and detaching removes it. focusAll() walks that list so every other field
 * can drop its highlight before this one takes the focus. setError shows an error background and
 * message, and the next focus change restores the normal look and hides the message.
 */
package ui.picker

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import app.util.getString
import app.util.hide
import app.util.setActionListener
import app.util.show
import com.ldf.elle.view.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class FormInputView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) :
    LinearLayout(context, attrs, defStyleAttr) {

    abstract val binding: ViewBinding
    abstract var rootEdit: LinearLayout
    abstract var motionLayout: MotionLayout
    abstract var label: TextView
    abstract var editText: EditText
    abstract var errorLabel: TextView
    abstract var icon: ImageView

    // The input that the focus chain goes on to after this one.
    var nextInput: FormInputView? = null

    /** Drops this input's focus highlight when [other] takes the focus. */
    abstract fun clearFocusIfOther(other: FormInputView)

    private fun setActionListener(listener: TextView.OnEditorActionListener) {
        editText.setOnEditorActionListener(listener)
    }

    /**
     * Moves to nextField only on IME_ACTION_NEXT. Returning false leaves the action unconsumed, so
     * the editor's default handling still runs.
     */
    open fun setNextField(nextField: FormInputView) {
        setActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                nextField.focusAll()
            }
            false
        }
    }

    fun updateBackground() {
        rootEdit.setBackgroundResource(
            if (rootEdit.hasFocus()) {
                R.drawable.background_form_input_focused
            } else {
                R.drawable.background_form_input
            }
        )
        errorLabel.hide()
        errorLabel.text = ""
    }

    /**
     * Reads editText and rootEdit, so a subclass must have set them before calling this. The touch
     * listener returns false so the touch still reaches the views beneath.
     */
    fun attach() {
        instances.add(this)
        editText.setOnFocusChangeListener { _, _ ->
            updateBackground()
        }
        editText.setActionListener {
            clearFocus()
        }
        rootEdit.setOnTouchListener { _, _ ->
            requestFocus()
            false
        }
    }

    /**
     * Final so a subclass cannot skip removing the field from instances.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        instances.remove(this)
    }

    open fun focusAll() {
        instances.forEach {
            it.clearFocusIfOther(this)
        }
        editText.requestFocus()
        // The coroutine only posts to the root view, so requestApplyInsets itself runs on the
        // view's UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            binding.root.post {
                binding.root.requestApplyInsets()
            }
        }
    }

    fun setText(value: String?) {
        if (value != null) {
            editText.setText(value)
            // Setting progress to 1 jumps the motion layout to the end of transition_label_gone at
            // once, without animating. A null value leaves both the text and the label untouched.
            motionLayout.setTransition(R.id.transition_label_gone)
            motionLayout.progress = 1f
        }
    }

    open fun getText(): String {
        return editText.getString()
    }

    fun setError(error: String) {
        rootEdit.setBackgroundResource(R.drawable.background_form_input_error)

        errorLabel.text = error
        errorLabel.show()
    }

    companion object {

        // Every attached input, notified when one of them takes the focus
        val instances = mutableListOf<FormInputView>()
    }
}
