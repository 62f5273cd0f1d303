/*
 * Maps each BoxOverlay's page-fraction rectangle onto the PdfZoomView's current display rectangle.
 * The mapping is recomputed on every draw and every hit test, so it follows zoom and pan. render
 * fills visibleBoxes faded by progress, findBoxAt hit-tests all boxes, and animate drives
 * progress.
 */
package com.evdarix.onereader.feature.zoom.renderer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.zoom.ZoomRenderer
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.view.ZoomView
import overlay.BoxOverlay

/**
 * Draws the enrichment [boxes] of the shown page(s) over a [PdfZoomView]. [visibleBoxes] are
 * drawn with an opacity of [progress] percent, which [animate] drives; with [debug] every box is
 * also outlined. [scale] is the margin, in pixels, kept around a box that a double tap zooms onto.
 */
class BoxZoomRenderer(
    val boxes: List<BoxOverlay>,
    val page: Page?,
    val debug: Boolean,
    val scale: Float,
) : ZoomRenderer {

    /**
     * Defaults to every box. findBoxAt and the debug outlines always use boxes, not this list.
     */
    var visibleBoxes: List<BoxOverlay> = boxes

    /** Opacity of the visible boxes in percent, 0 to 100. */
    var progress: Int = 0

    /**
     * One paint is reused for every box; its colour and alpha are reset before each draw.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val debugPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.RED
        strokeWidth = 2f
    }

    /**
     * The box's rectangle on screen: its page fractions applied to its page's displayed area (the
     * left or right part of the view's page in a double page). Null while nothing is displayed.
     */
    fun computeBoxRect(view: PdfZoomView, box: BoxOverlay): RectF? {
        val display = view.attacher?.displayRect ?: return null
        val first = view.firstPage
        val second = view.doublePage
        var left = display.left
        var width = display.width()
        // With a single page, the box spans the whole display rectangle.
        if (first != null && second != null) {
            var firstWidth = first.width.toFloat()
            val firstHeight = first.height.toFloat()
            var secondWidth = second.width.toFloat()
            val secondHeight = second.height.toFloat()
            // Both pages are brought to the same height, as the view shows them
            if (firstHeight < secondHeight) {
                firstWidth *= secondHeight / firstHeight
            } else if (firstHeight > secondHeight) {
                secondWidth *= firstHeight / secondHeight
            }
            // Example: pages of 1000x1500 and 800x1200 give a second width of 800 x 1500/1200 =
            // 1000. In a 1080 px display the first page then takes 540 px, and a box on page index
            // 1 with left 0.25 starts at display.left + 540 + 0.25 x 540, that is display.left +
            // 675.
            val firstDisplayed = display.width() * firstWidth / (firstWidth + secondWidth)
            // Any page index other than 0 is placed on the second page.
            if (box.pageIndex == 0) {
                width = firstDisplayed
            } else {
                left += firstDisplayed
                width = display.width() - firstDisplayed
            }
        }
        return RectF(
            left + box.rect.left * width,
            display.top + box.rect.top * display.height(),
            left + box.rect.right * width,
            display.top + box.rect.bottom * display.height()
        )
    }

    /** The box under the view point (x, y), the smallest when several overlap. */
    fun findBoxAt(view: PdfZoomView, x: Float, y: Float): Box? {
        return boxes
            .filter { computeBoxRect(view, it)?.contains(x, y) == true }
            .minByOrNull { it.rect.width() * it.rect.height() }
            ?.box
    }

    /**
     * Animates [progress] through [values] over [duration] ms; with [reverse] it goes back once
     * at the end. [onUpdate] gets each new progress value.
     */
    fun animate(values: IntArray, duration: Long, reverse: Boolean, onUpdate: (Int?) -> Unit): ObjectAnimator {
        // The animator calls the generated setProgress through the name "progress", so renaming
        // the property breaks the animation.
        val animator = ObjectAnimator.ofInt(this, "progress", *values)
        animator.duration = duration
        if (reverse) {
            // One repeat in reverse: for values 0 and 100 over 300 ms, progress rises to 100 by
            // 300 ms and returns to 0 by 600 ms.
            animator.repeatCount = 1
            animator.repeatMode = ValueAnimator.REVERSE
        }
        // Nothing in this class invalidates the view, so redrawing at each step is up to onUpdate.
        animator.addUpdateListener { onUpdate(it.animatedValue as Int?) }
        animator.start()
        return animator
    }

    override fun render(view: ZoomView, canvas: Canvas, lowQuality: Boolean) {
        val pdfView = view as? PdfZoomView ?: return
        if (progress > 0) {
            for (box in visibleBoxes) {
                val rect = computeBoxRect(pdfView, box) ?: continue
                // The colour is set before the alpha because setting a colour also replaces the
                // paint's alpha.
                fillPaint.color = box.color
                // Scales the box's own alpha: alpha 128 at progress 50 gives 64.
                fillPaint.alpha = Color.alpha(box.color) * progress.coerceIn(0, 100) / 100
                canvas.drawRect(rect, fillPaint)
            }
        }
        if (debug) {
            for (box in boxes) {
                val rect = computeBoxRect(pdfView, box) ?: continue
                canvas.drawRect(rect, debugPaint)
            }
        }
    }
}
