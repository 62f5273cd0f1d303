/*
 * Builds a password field from the shared input layout, with a fixed eye icon that toggles whether
 * the typed text is masked. The constructor reads only the label and error text from attributes.
 * It starts the field masked with the closed-eye icon and wires the icon click to flip
 * passwordVisible, swapping the icon and the transformation method together. clearFocusIfOther
 * behaves as it does in BasicInput.
 */
package com.ldf.elle.view.ui.form.input

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import app.util.show
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.LayoutInputBinding
import style.FormStyleables
import ui.picker.FormInputView

@SuppressLint("ClickableViewAccessibility")
class PasswordInput @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FormInputView(context, attrs, 0) {
    override var binding: LayoutInputBinding
    override var rootEdit: LinearLayout
    override var motionLayout: MotionLayout
    override var editText: EditText
    override var label: TextView
    override var icon: ImageView
    override var errorLabel: TextView
    /**
     * False means masked; this flag must stay in step with the icon image and the transformation
     * method, which the click listener updates together.
     */
    var passwordVisible = false


    init {
        val inflater = LayoutInflater.from(context)
        binding = LayoutInputBinding.inflate(inflater, this, true)
        rootEdit = binding.rootEdit
        motionLayout = binding.constraintLayout
        editText = binding.edit
        label = binding.label
        icon = binding.icon
        errorLabel = binding.errorLabel

        val typedArray = context.obtainStyledAttributes(attrs, FormStyleables.passwordInput, 0, 0)

        label.text = typedArray.getString(1)
        errorLabel.text = typedArray.getString(0)

        typedArray.recycle()

        //Icon to show / hide the password
        icon.setImageResource(R.drawable.ic_form_eye_closed)
        icon.show()

        // The field starts masked to match passwordVisible being false.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance())
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        icon.setOnClickListener { view ->
            passwordVisible = !passwordVisible
            icon.setImageResource(
                if (passwordVisible) R.drawable.ic_form_eye_opened
                else R.drawable.ic_form_eye_closed
            )

            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod replaces them with dots.
            editText.setTransformationMethod(
                if (passwordVisible) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
            )
        }

        attach()
    }

    override fun clearFocusIfOther(other: FormInputView) {
        // Clears focus only when the edit text holds it and other is a different input.
        if (!this.equals(other) && editText.hasFocus()) {
            editText.clearFocus()
        }
    }
}
