/*
 * A character style that paints a background behind matched text. Its colour is worked out once,
 * when the span is built.
 */
package app.text

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.TypedValue

/**
 * Marks a search match ([text]) inside a rendered title or subtitle: its background takes the
 * theme's text-highlight colour, or a light yellow when there is no context to read it from.
 */
class HighlightSpan(context: Context?, val text: String) : CharacterStyle() {

    /**
     * Resolved only here, so a later theme change does not reach a span that already exists.
     */
    private val color: Int = context?.let {
        val value = TypedValue()
        if (it.theme.resolveAttribute(android.R.attr.textColorHighlight, value, true)) {
            // A resource id means the attribute points to a colour resource; otherwise data holds
            // the colour itself.
            if (value.resourceId != 0) it.getColor(value.resourceId) else value.data
        } else {
            // A null context or an unresolved attribute falls through to the light yellow default.
            null
        }
    } ?: Color.argb(0x66, 0xFF, 0xEB, 0x3B)

    override fun updateDrawState(paint: TextPaint) {
        // Only the background changes; the text colour and typeface are left as they are.
        paint.bgColor = color
    }
}
