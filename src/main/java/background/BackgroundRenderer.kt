/*
 * Paints the background around a zoomed page.
 */
package background

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import app.zoom.ZoomRenderer
import com.evdarix.onereader.feature.zoom.view.ZoomView

/** Fills the parts of the view that the page does not cover with [color]. */
class BackgroundRenderer(@ColorInt val color: Int) : ZoomRenderer {

    /**
     * Built once, so the colour is fixed for the renderer's whole life.
     */
    private val paint = Paint().apply {
        this.color = this@BackgroundRenderer.color
        style = Paint.Style.FILL
    }

    override fun render(view: ZoomView, canvas: Canvas, lowQuality: Boolean) {
        // Canvas size is used, so the fill covers everything the view draws.
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        // With no attacher or no drawable the rectangle is null, and the whole canvas is filled.
        val page = view.attacher?.displayRect
        if (page == null) {
            canvas.drawRect(0f, 0f, width, height, paint)
            return
        }
        // Above, below, left of and right of the page.
        if (page.top > 0f) canvas.drawRect(0f, 0f, width, page.top, paint)
        // Example, on a 1000x2000 canvas with the page at 100..900 across and 300..1700 down:
        // bands 0..300 and 1700..2000 across the full width, strips 0..100 and 900..1000 between
        // 300 and 1700.
        if (page.bottom < height) canvas.drawRect(0f, page.bottom, width, height, paint)
        // The side strips are limited to the page's visible height, so they do not paint over the
        // bands above and below a second time.
        if (page.left > 0f) canvas.drawRect(0f, page.top.coerceAtLeast(0f), page.left, page.bottom.coerceAtMost(height), paint)
        if (page.right < width) canvas.drawRect(page.right, page.top.coerceAtLeast(0f), width, page.bottom.coerceAtMost(height), paint)
    }
}
