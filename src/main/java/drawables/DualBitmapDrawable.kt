/*
 * Draws two bitmaps side by side in the drawable's bounds. The widths are computed once, at the
 * common height, and draw spreads them across the bounds' width. Recycled bitmaps are skipped
 * rather than drawn.
 */
package drawables

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Two pages side by side, [first] on the left. The lower page is scaled to the height of the
 * higher one, as the placeholder of a double page is sized.
 */
class DualBitmapDrawable(
    private val first: Bitmap,
    private val second: Bitmap
) : Drawable() {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val height = max(first.height, second.height)
    /**
     * Each page's width once scaled to the common height; for example, 600x800 and 500x1000 give a
     * height of 1000 and widths of 750 and 500.
     */
    private val firstWidth = first.width * height / first.height.toFloat()
    private val secondWidth = second.width * height / second.height.toFloat()
    private val firstRect = RectF()
    private val secondRect = RectF()

    override fun draw(canvas: Canvas) {
        val area = bounds
        // One horizontal factor for both pages keeps their width ratio. With widths 750 and 500 in
        // bounds 625 wide, scaleX is 0.5 and the split falls at 375. The height always fills the
        // bounds.
        val scaleX = area.width() / (firstWidth + secondWidth)
        firstRect.set(area.left.toFloat(), area.top.toFloat(), area.left + firstWidth * scaleX, area.bottom.toFloat())
        // The second rectangle starts where the first ends and runs to the right edge, so together
        // they cover the bounds with no gap.
        secondRect.set(firstRect.right, area.top.toFloat(), area.right.toFloat(), area.bottom.toFloat())
        // A recycled bitmap is skipped, so its half is left undrawn instead of failing the draw.
        if (!first.isRecycled) canvas.drawBitmap(first, null, firstRect, paint)
        if (!second.isRecycled) canvas.drawBitmap(second, null, secondRect, paint)
    }

    override fun getIntrinsicWidth(): Int = (firstWidth + secondWidth).roundToInt()

    override fun getIntrinsicHeight(): Int = height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because a skipped half leaves its area undrawn.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
