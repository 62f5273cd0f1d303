/*
 * Builds a labelled text field from the shared input layout and sets it up from XML attributes:
 * label text, error text, an optional icon and an input type. The constructor inflates the
 * binding, copies its views into the overridden properties, reads the styled attributes and calls
 * attach() once all of that is assigned; clearFocusIfOther lets another input take focus from this
 * one.
 */
package com.ldf.elle.view.ui.form.input

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import app.util.show
import com.ldf.elle.view.databinding.LayoutInputBinding
import style.FormStyleables
import ui.picker.FormInputView

@SuppressLint("ClickableViewAccessibility")
class BasicInput @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FormInputView(context, attrs, 0) {
    override var binding: LayoutInputBinding
    override var rootEdit: LinearLayout
    override var motionLayout: MotionLayout
    override var editText: EditText
    override var label: TextView
    override var icon: ImageView
    override var errorLabel: TextView

    init {
        val inflater = LayoutInflater.from(context)
        binding = LayoutInputBinding.inflate(inflater, this, true)
        rootEdit = binding.rootEdit
        motionLayout = binding.constraintLayout
        editText = binding.edit
        label = binding.label
        icon = binding.icon
        errorLabel = binding.errorLabel

        // Indexes follow FormStyleables.basicInput: 1 is the label, 0 the error text, 2 an
        // optional icon and 3 the input type.
        val typedArray = context.obtainStyledAttributes(attrs, FormStyleables.basicInput, 0, 0)

        label.text = typedArray.getString(1)
        errorLabel.text = typedArray.getString(0)

        // The icon is shown only when a drawable was given.
        typedArray.getDrawable(2)?.let {
            icon.setImageDrawable(it)
            icon.show()
        }

        // Maps the input type attribute to a raw input type
        val inputType = when (typedArray.getInt(3, 0)) {
            0 -> InputType.TYPE_CLASS_TEXT
            1 -> InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            2 -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            3 -> InputType.TYPE_CLASS_NUMBER
            else -> InputType.TYPE_CLASS_TEXT
        }

        // Variations such as email need the text class OR-ed in, so value 2 gives
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS or TYPE_CLASS_TEXT; the number class is kept alone so
        // it is not merged with the text class.
        editText.setRawInputType(if (inputType == InputType.TYPE_CLASS_NUMBER) inputType else inputType or InputType.TYPE_CLASS_TEXT)

        typedArray.recycle()

        attach()
    }

    override fun clearFocusIfOther(other: FormInputView) {
        // Clears only an edit text that actually holds focus, and never when other is this input.
        if (!this.equals(other) && editText.hasFocus()) {
            editText.clearFocus()
        }
    }
}
