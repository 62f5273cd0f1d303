/*
 * Recomputes the ripple's size or transparency from the wall clock on every animator frame. Its
 * phases therefore follow the timestamps stored on the ripple, not the animator's own fraction.
 */
package listeners

import android.animation.ValueAnimator
import ui.indicator.RippleAnimator

/**
 * Drives the long-press ripple of the reader's zoom view (kind 2, the only kind its caller
 * builds) along the timeline [RippleAnimator.show] set: the ripple grows to full size until
 * fadeInEnd, holds until fadeOutStart, then fades out until stopTime, when the animation is
 * cancelled (which ends it). [invalidate] redraws the zoom view after each step.
 */
class ZoomUpdateListener(
    val kind: Int,
    private val invalidate: Runnable,
    private val ripple: RippleAnimator,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val now = System.currentTimeMillis()
        val fullRadius = (ripple.radius.value as Number).toInt()
        when {
            now < ripple.fadeInEnd -> {
                // This is the fraction of the fade-in already elapsed. The divisor is kept at
                // least 1 so that equal start and end times don't divide by zero. With start 0,
                // end 200 and now 50 it is 0.25, so a 40 px radius gives 10.
                val grown = (now - ripple.startTime).toFloat() / (ripple.fadeInEnd - ripple.startTime).coerceAtLeast(1)
                ripple.updateBounds((fullRadius * grown.coerceIn(0f, 1f)).toInt())
            }
            now < ripple.fadeOutStart -> ripple.updateBounds(fullRadius)
            now < ripple.stopTime -> {
                // This is the fraction of the fade-out still left. With fade-out from 800 to 1000
                // and now 900 it is 0.5, giving fill alpha 65 and stroke alpha 127.
                val left = (ripple.stopTime - now).toFloat() / (ripple.stopTime - ripple.fadeOutStart).coerceAtLeast(1)
                ripple.fillPaint.alpha = (130 * left).toInt()
                ripple.strokePaint.alpha = (255 * left).toInt()
            }
            else -> {
                ripple.fillPaint.alpha = 0
                ripple.strokePaint.alpha = 0
                animation.cancel()
            }
        }
        invalidate.run()
    }
}
