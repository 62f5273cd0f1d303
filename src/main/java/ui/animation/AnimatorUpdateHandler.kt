/*
 * Applies each ValueAnimator frame to a target chosen by kind. Kind 0 advances an HtmlResult's
 * drawables, and kinds 1 to 5 hand the frame to a progress bar, a drawable, a tap overlay's alpha
 * or view-extension helpers. Kind 6 updates an indicator segment, and any other kind publishes
 * countdown state to an advert view model. Every branch casts target to its own type, so kind and
 * target must be paired at construction.
 */
package ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import app.ads.TaggedHolder
import app.advert.AdvertViewModel
import app.advert.CountdownState
import com.ldf.elle.view.utils.customlayout.CircularProgressBar
import com.evdarix.onereader.utils.ViewExtKt
import ui.countdown.CountdownAnimation
import ui.drawable.AnimatedDrawable
import ui.drawable.InvalidatingDrawable
import ui.easing.BezierEasing
import ui.indicator.IndicatorAnimator
import ui.tap.TapTracker

class AnimatorUpdateHandler(val kind: Int, val target: Any?) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (this.kind) {
            0 -> {
                val holder = target as HtmlResult
                // Each drawable gets the same raw and trailing progress plus an eased copy, and
                // the holder is invalidated once after all of them are updated.
                val progress = animation.animatedValue as Float
                val children = holder.drawables
                var i = 0
                val size = children.size
                while (i < size) {
                    val child = children[i] as AnimatedDrawable
                    child.rawProgress = progress
                    child.trailingProgress = progress
                    child.easedProgress = BezierEasing.interpolate(0.0f, 1.0f, 0.19f, 1.0f, progress)
                    child.invalidateSelf()
                    i++
                }
                holder.postInvalidateOnAnimation()
                return
            }
            1 -> {
                CircularProgressBar.onAnimatorUpdate(
                    target as CircularProgressBar,
                    animation
                )
                return
            }
            2 -> {
                (target as InvalidatingDrawable).invalidateSelf()
                return
            }
            3 -> {
                val tracker = target as TapTracker
                val alpha = animation.animatedValue as Float
                tracker.overlay.setAlpha(alpha)
                return
            }
            4 -> {
                ViewExtKt.b(target as View, animation)
                return
            }
            5 -> {
                ViewExtKt.a(target as TextView, animation)
                return
            }
            6 -> {
                val holder2 = target as IndicatorAnimator
                // Reads the holder's own animator fraction rather than the one passed in, then
                // maps it through the holder's interpolator.
                holder2.segment.fraction = holder2.interpolator.getInterpolation(holder2.animator.animatedFraction)
                return
            }
            else -> {
                val seconds = animation.animatedValue as Int
                val h1 = target as CountdownAnimation
                val holder3 = h1.holder
                val initialCountdown = h1.totalSeconds
                // Uses integer maths: with totalSeconds 5 the step is 20, so a value of 60 gives 3
                // elapsed and 2 left. totalSeconds must be 1 to 100, or the division by zero
                // throws.
                val stepSize = 100 / initialCountdown
                val elapsed = seconds / stepSize
                val elapsedSeconds = initialCountdown - elapsed
                val vm = (holder3 as TaggedHolder).payload as AdvertViewModel
                val flow = vm.mutableState
                // Retries compareAndSet until it succeeds; the new state does not depend on the
                // old one, so each try writes the same pair.
                while (true) {
                    val oldState = flow.value
                    val newState = CountdownState(seconds, elapsedSeconds)
                    if (flow.compareAndSet(oldState, newState)) {
                        return
                    }
                }
            }
        }
    }
}
