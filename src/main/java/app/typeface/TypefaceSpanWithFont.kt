package app.typeface

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A [TypefaceSpan] that carries an actual [Typeface] object rather than just a family name string.
 *
 * It overrides [updateDrawState] and [updateMeasureState] and applies the given [Typeface]
 * to the [TextPaint] of the span run directly, for both drawing and measuring.
 */
class TypefaceSpanWithFont(
    private val newType: Typeface,
) : TypefaceSpan("") {

    /**
     * Drawing and measuring set the same typeface, so widths measured for layout match the glyphs
     * that are later drawn.
     */
    override fun updateDrawState(ds: TextPaint) {
        apply(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        apply(paint, newType)
    }

    companion object {

        /**
         * Only the typeface is replaced; other paint settings stay as they were.
         */
        private fun apply(paint: TextPaint, typeface: Typeface) {
            paint.typeface = typeface
        }
    }
}
