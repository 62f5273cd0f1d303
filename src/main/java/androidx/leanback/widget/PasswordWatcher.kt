/*
 * Forwards the field's whole text to the callback after every edit and ignores the before and
 * during hooks. A null Editable is passed on as an empty string.
 */
package androidx.leanback.widget

import android.text.Editable
import android.text.TextWatcher
import ui.picker.FormInputView

/**
 * Text watcher of the password fields: after each edit the typed password goes to
 * [onPasswordChanged], which updates the password rules shown under [input].
 */
class PasswordWatcher(
    private val onPasswordChanged: (String) -> Any?,
    private val input: FormInputView,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onPasswordChanged(s?.toString() ?: "")
    }
}
