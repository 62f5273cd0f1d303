/*
 * Small helpers for reading and submitting text fields.
 */
package app.util

import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * Returns the typed characters as a plain String, without spans.
 */
fun EditText.getString(): String = text.toString()

/**
 * Runs [onDone] when the keyboard's done action is pressed; other actions are left to the editor.
 */
fun EditText.setActionListener(onDone: () -> Unit) {
    // Replaces any editor action listener set earlier.
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onDone()
            // true marks the done action as handled, so TextView's own handling of it is skipped.
            true
        } else false
    }
}
