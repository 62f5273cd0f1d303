/*
 * Lets TextView measure normally, then narrows the measured width to the widest laid-out line plus
 * the compound padding, keeping the measured height.
 */
package com.evdarix.onereader.ui.text

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * A text view whose width, once the text wraps, shrinks to its widest line instead of keeping
 * the whole width it was offered, so a background or a frame hugs the text.
 */
open class WrapContentWidthTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no layout yet, the normal measurement stands.
        val textLayout = layout ?: return
        // A single line already measures to its own width.
        if (textLayout.lineCount < 2) return
        var widestLine = 0f
        for (line in 0 until textLayout.lineCount) {
            widestLine = maxOf(widestLine, textLayout.getLineWidth(line))
        }
        // Example: a widest line of 230.4 px with padding of 16 on each side rounds up to 231,
        // giving a width of 263.
        val width = ceil(widestLine).toInt() + compoundPaddingLeft + compoundPaddingRight
        // Only ever narrows; a wider result keeps the measured width.
        if (width < measuredWidth) {
            setMeasuredDimension(width, measuredHeight)
        }
    }

    /**
     * Widened to public so other code can call it; it draws exactly as TextView does.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
