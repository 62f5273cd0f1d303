/*
 * Presents a date as a form field that is picked from a DateSpinnerDialog rather than typed: the
 * edit text is hidden, and touching the row hides the keyboard and opens the dialog. The date
 * lives in day, month and year. setDate fills them from a yyyy-MM-dd string and the dialog
 * listener fills them from the picker, and both paths show the date in the label through the
 * edit_profile_date_pattern string. getText and the linked basicInput get the date formatted back
 * to yyyy-MM-dd.
 */
package com.ldf.elle.view.ui.form.input

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentActivity
import app.util.Logger2
import androidx.core.os.bundleOf
import app.util.hide
import app.util.monthName
import app.util.show
import app.view.CompatApi
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.LayoutInputBinding
import style.FormStyleables
import ui.picker.DateSpinnerDialog
import ui.picker.FormInputView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class DateInput @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FormInputView(context, attrs, 0) {
    override var binding: LayoutInputBinding
    override var rootEdit: LinearLayout
    override var motionLayout: MotionLayout
    override var editText: EditText
    override var label: TextView
    override var icon: ImageView
    override var errorLabel: TextView

    var basicInput: BasicInput? = null

    /**
     * -1 in any of the three fields means no date is set; month uses Calendar numbering, where
     * January is 0.
     */
    var day = -1
    var month = -1
    var year = -1

    /**
     * Used both to parse setDate input and to format getText output, so the two keep the same
     * shape.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())


    init {
        val inflater = LayoutInflater.from(context)
        binding = LayoutInputBinding.inflate(inflater, this, true)
        rootEdit = binding.rootEdit
        motionLayout = binding.constraintLayout
        editText = binding.edit
        label = binding.label
        icon = binding.icon
        errorLabel = binding.errorLabel

        val typedArray = context.obtainStyledAttributes(attrs, FormStyleables.dateInput, 0, 0)

        label.text = typedArray.getString(1)
        errorLabel.text = typedArray.getString(0)

        typedArray.getDrawable(2)?.let {
            icon.setImageDrawable(it)
            icon.show()
        }

        typedArray.recycle()
        attach()

        editText.hide()

        rootEdit.setOnTouchListener { v, event ->
            focusAll()
            true
        }
    }

    override fun clearFocusIfOther(other: FormInputView) {
        if (!this.equals(other)) {
            rootEdit.setBackgroundResource(R.drawable.background_form_input)
        }
    }

    override fun setNextField(other: FormInputView) {
        throw NullPointerException()
    }

    override fun focusAll() {
        instances.forEach { it.clearFocusIfOther(this) }
        rootEdit.setBackgroundResource(R.drawable.background_form_input_focused)
        // Hides the keyboard before the dialog opens; the view's context must be an Activity here
        // and a FragmentActivity when the dialog is shown.
        CompatApi.hideKeyboard(context as Activity)

        showDateDialog()
    }

    override fun getText(): String {
        // All three parts must be set, so a partly set date yields an empty string.
        if (day != -1 && month != -1 && year != -1) return getDate()
        return ""
    }

    /**
     * Starts from the current time and overwrites day, month and year; for example, day 5, month 2
     * and year 1990 give 1990-03-05 because MONTH is zero-based.
     */
    private fun getDate(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.YEAR, year)
        return dateFormat.format(calendar.time)
    }

    /**
     * A null string changes nothing, and an unparseable one keeps the previous date and label and
     * is only logged.
     */
    fun setDate(formattedDate: String?) {
        formattedDate?.let {
            val date = try {
                dateFormat.parse(it)
            } catch (e: ParseException) {
                null
            }
            if (date != null) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                day = calendar.get(Calendar.DAY_OF_MONTH)
                month = calendar.get(Calendar.MONTH)
                year = calendar.get(Calendar.YEAR)

                // monthName gets the zero-based month, and its first letter is lowercased for the
                // label.
                label.text = context.getString(
                    R.string.edit_profile_date_pattern,
                    day,
                    monthName(month).replaceFirstChar { it.lowercase() },
                    year
                )
                label.setTextColor(context.getColor(R.color.black))
            } else {
                Logger2.log(
                    "DateInput",
                    formattedDate,
                    "setDate($formattedDate) : Invalid date format"
                )
            }
        }

    }

    private fun showDateDialog() {
        val dialog = DateSpinnerDialog()
        // Passes the stored parts to the dialog, including -1 when no date is set.
        dialog.arguments = bundleOf(
            "ARG_DAY" to day,
            "ARG_MONTH" to month,
            "ARG_YEAR" to year
        )
        // The fields are assigned before getDate is called, so the linked basicInput gets the
        // newly picked date rather than the previous one.
        dialog.dateListener =
            { day: Int, month: Int, year: Int ->
                // Same readable form as setDate.
                label.text = context.getString(
                    R.string.edit_profile_date_pattern,
                    day,
                    monthName(month).replaceFirstChar { it.lowercase() },
                    year
                )
                label.setTextColor(context.getColor(R.color.black))

                this.day = day
                this.month = month
                this.year = year

                basicInput?.editText?.setText(getDate())
            }
        dialog.onDismissAction = { clearFocusIfOther(this) }
        dialog.show((context as FragmentActivity).supportFragmentManager, "DateInput")
    }
}
