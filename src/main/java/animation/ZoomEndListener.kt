/*
 * Finishes the ripple when its animator ends. The running flag is cleared, and the completion
 * action is taken and cleared before it runs, so a repeated end call cannot run it again. The zoom
 * view is then redrawn.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import ui.indicator.RippleAnimator

/**
 * End of the long-press ripple: the indicator stops running, its completion action (if any) runs
 * once, and [invalidate] redraws the zoom view without it.
 */
class ZoomEndListener(
    private val ripple: RippleAnimator,
    private val invalidate: Runnable,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        ripple.isRunning = false
        val complete = ripple.onComplete
        ripple.onComplete = null
        complete?.run()
        invalidate.run()
    }
}
