/*
 * Animates a view's bottom margin from zero up to a target value.
 */
package callbacks

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class MarginAnimation(private val view: View, private val targetMargin: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // The result truncates toward zero, so a target of 200 at time 0.333 gives 66, and the
        // view's params must be MarginLayoutParams.
        lp.bottomMargin = (targetMargin * interpolatedTime).toInt()
        view.layoutParams = lp
    }
}
