/*
 * A square drawable, size pixels on each side, that paints a string centred across its width. The
 * constructor picks the text size. It raises the size one step at a time until the text's bounds
 * grow taller than size minus 20, then steps back once. draw places the baseline so the lowest
 * part of the text sits 10 pixels above the bottom edge.
 */
package webview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

class TextIconDrawable(
    private val text: String,
    typeface: Typeface?,
    private val size: Int,
    color: Int
) : Drawable() {

    private val paint: Paint = Paint()

    init {
        paint.apply {
            this.color = color
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = 0f
            if (typeface != null) {
                this.typeface = typeface
            }
        }
        val rect = Rect()
        // Blank text is measured as Ç, a tall capital with a mark below the baseline. Without it
        // the bounds would stay zero high and the loop would never end.
        paint.getTextBounds("Ç".takeIf { text.isBlank() } ?: text, 0, 1, rect)
        // For example, with size 100 the loop stops at the first text size whose bounds are more
        // than 80 px high.
        while (rect.height() <= size - 20f) {
            paint.textSize++
            val measured = "Ç".takeIf { text.isBlank() } ?: text
            paint.getTextBounds(measured, 0, measured.length, rect)
        }
        // Stepping back once returns to the last size whose height was at most size - 20.
        paint.textSize--
    }

    override fun draw(canvas: Canvas) {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        // Taking rect.bottom away lifts any descender above the 10 px margin. x is the centre
        // because textAlign is CENTER.
        canvas.drawText(text, 0, text.length, size / 2f, size - rect.bottom - 10f, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int {
        return size
    }

    override fun getIntrinsicHeight(): Int {
        return size
    }
}
