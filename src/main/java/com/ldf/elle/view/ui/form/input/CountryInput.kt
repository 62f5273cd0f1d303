/*
 * Presents a country choice as a form field whose edit text is hidden, so touching the row opens a
 * CountrySelectorDialog instead of allowing typing. The chosen Country is held in country and
 * shown as the label in black, and its ISO code is what getText returns. When basicInput is
 * linked, the picked code is also written into that input's edit text. setCountry fills the same
 * state from an ISO code looked up in a list. focusAll marks this row as focused after asking
 * every other instance to drop focus.
 */
package com.ldf.elle.view.ui.form.input

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import app.util.hide
import app.util.show
import ads.EmptyValueHolder
import com.google.gson.Gson
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.LayoutInputBinding
import com.ldf.elle.view.network.model.Country
import style.FormStyleables
import ui.picker.CountrySelectorDialog
import ui.picker.FormInputView

@SuppressLint("ClickableViewAccessibility")
class CountryInput @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FormInputView(context, attrs, 0) {
    override var binding: LayoutInputBinding
    override var rootEdit: LinearLayout
    override var motionLayout: MotionLayout
    override var editText: EditText
    override var label: TextView
    override var icon: ImageView
    override var errorLabel: TextView

    /**
     * Null until a country is picked or found by setCountry; while it is null, getText returns an
     * empty string.
     */
    var country: Country? = null

    /**
     * Optional companion field that receives the picked ISO code as its text.
     */
    var basicInput: BasicInput? = null


    init {
        val inflater = LayoutInflater.from(context)
        binding = LayoutInputBinding.inflate(inflater, this, true)
        rootEdit = binding.rootEdit
        motionLayout = binding.constraintLayout
        editText = binding.edit
        label = binding.label
        icon = binding.icon
        errorLabel = binding.errorLabel

        val typedArray = context.obtainStyledAttributes(attrs, FormStyleables.countryInput, 0, 0)

        label.text = typedArray.getString(1)
        errorLabel.text = typedArray.getString(0)

        typedArray.getDrawable(2)?.let {
            icon.setImageDrawable(it)
            icon.show()
        }

        typedArray.recycle()
        attach()

        editText.hide()
        // Returning true consumes the touch, so touching the row opens the dialog instead of
        // passing the event on.
        rootEdit.setOnTouchListener { _, _ ->
            focusAll()
            true
        }
    }

    override fun clearFocusIfOther(other: FormInputView) {
        // Restores the unfocused background on every row other than this one; unlike BasicInput it
        // ignores edit text focus, since that text is hidden.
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

        showCountryDialog(country)
    }

    override fun getText(): String {
        country?.isoCode?.let { return it }
        return ""
    }

    /**
     * A null code leaves everything unchanged. A code missing from countries sets country to
     * null but keeps the current label.
     */
    fun setCountry(countryIsoCode: String?) {
        countryIsoCode?.let { isoCode ->
            country = (EmptyValueHolder.EMPTY as List<Country>).firstOrNull { it.isoCode == isoCode }
            country?.let {
                label.text = it.name
                label.setTextColor(context.getColor(R.color.black))
            }
        }
    }

    private fun showCountryDialog(country: Country?) {
        val dialog = CountrySelectorDialog()
        // The current selection, which may be null, is passed to the dialog as JSON under
        // ARG_COUNTRY.
        val gson = Gson().toJson(country)
        dialog.arguments = bundleOf("ARG_COUNTRY" to gson)
        dialog.pickListener = { picked: Country ->
            this@CountryInput.country = picked
            label.text = picked.name
            label.setTextColor(context.getColor(R.color.black))
            basicInput?.editText?.setText(picked.isoCode)
        }
        dialog.onDismissAction = { clearFocusIfOther(this) }
        // The view's context must be a FragmentActivity, otherwise this cast throws.
        dialog.show((context as FragmentActivity).supportFragmentManager, "DateInput")
    }
}
