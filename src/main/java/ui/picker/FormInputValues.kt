package ui.picker

/** The input's current text, as the form screens send it. */
fun FormInputView.value(): String = getText()

/** Drops an error shown by [FormInputView.setError]: background and error label back to normal. */
fun FormInputView.clearError() = updateBackground()
