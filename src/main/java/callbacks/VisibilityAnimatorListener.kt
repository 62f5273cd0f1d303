/*
 * Shows a view as an animation starts, or hides it when the animation ends, with an optional
 * callback at the end.
 */
package callbacks

import android.animation.Animator
import android.view.View
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class VisibilityAnimatorListener(
    private val hideOnEnd: Boolean,
    private val view: View,
    private val onEnd: (() -> Unit)?,
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // The callback runs before the view is hidden.
        onEnd?.invoke()
        if (hideOnEnd) view.hide()
    }

    override fun onAnimationStart(animation: Animator) {
        if (!hideOnEnd) view.show()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
