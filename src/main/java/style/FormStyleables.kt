/*
 * Returns each form input's attribute array from the generated resources on every read, with one
 * getter per input type.
 */
package style

import com.ldf.elle.view.R

/**
 * Attribute arrays of the form inputs, read with obtainStyledAttributes: 0 error text, 1 label,
 * 2 icon, and for BasicInput 3 input type.
 */
object FormStyleables {
    val basicInput: IntArray get() = R.styleable.BasicInput
    val countryInput: IntArray get() = R.styleable.CountryInput
    val dateInput: IntArray get() = R.styleable.DateInput
    val passwordInput: IntArray get() = R.styleable.PasswordInput
}
