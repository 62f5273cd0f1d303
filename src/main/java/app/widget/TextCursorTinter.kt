/*
 * Colours an input field's text cursor.
 */
package app.widget

import android.os.Build
import android.widget.EditText
import androidx.annotation.ColorInt

/** Tints the text cursor of an input field. */
object TextCursorTinter {

    /**
     * The cursor drawable can be set only from Android 10 on; older systems keep the theme's
     * cursor colour.
     */
    fun setCursorColor(editText: EditText, @ColorInt color: Int) {
        // Below Android 10 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // mutate gives this field its own drawable, so tinting it does not change the cursor
            // of other fields that share it.
            editText.textCursorDrawable?.mutate()?.let { cursor ->
                cursor.setTint(color)
                // Assigned back so the field draws the tinted drawable.
                editText.textCursorDrawable = cursor
            }
        }
    }
}
