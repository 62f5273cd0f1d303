/*
 * progress holds the target and shownProgress holds the value drawn. Setting progress starts a 300
 * ms animator toward the target, and each frame goes through onAnimatorUpdate, which sets
 * shownProgress and redraws. Detaching from the window cancels any running animation.
 */
package com.ldf.elle.view.utils.customlayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Download progress drawn as a ring: a faint full circle with an arc over it that runs clockwise
 * from the top. progress is a percentage (0 to 100); a new value animates the arc from the one
 * shown.
 */
class CircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 3 dp in pixels, e.g. 6 px at density 2.
     */
    private val strokeWidth = 3 * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressBar.strokeWidth
        // Alpha 64 of 255, about a quarter, so the background shows through the track.
        color = Color.argb(64, 255, 255, 255)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    private val bounds = RectF()
    private var shownProgress = 0f
    private var animator: ValueAnimator? = null

    var progress: Float = 0f
        set(value) {
            // Out-of-range values are clamped, e.g. 120 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0f, 100f)
            animator?.cancel()
            // Starting from shownProgress rather than the old target lets a change made
            // mid-animation continue from where the arc is now.
            animator = ValueAnimator.ofFloat(shownProgress, field).apply {
                duration = 300
                addUpdateListener { onAnimatorUpdate(this@CircularProgressBar, it) }
                start()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so an inset of half its width keeps the ring inside the
        // padding. A view that is not square gives an oval.
        val inset = strokeWidth / 2
        bounds.set(
            paddingLeft + inset,
            paddingTop + inset,
            width - paddingRight - inset,
            height - paddingBottom - inset
        )
        canvas.drawOval(bounds, trackPaint)
        // The arc starts at the top (-90 degrees) and runs clockwise: at 25 percent the sweep is
        // 90 degrees and ends at three o'clock.
        canvas.drawArc(bounds, -90f, 360f * shownProgress / 100f, false, progressPaint)
    }

    override fun onDetachedFromWindow() {
        // Stops the animator so it no longer redraws a view that has left the window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Called on each frame of the progress animation with the value to draw.
         */
        @JvmStatic
        fun onAnimatorUpdate(bar: CircularProgressBar, animation: ValueAnimator) {
            bar.shownProgress = animation.animatedValue as Float
            bar.invalidate()
        }
    }
}
