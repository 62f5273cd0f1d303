/*
 * Wraps one linear ValueAnimator running from 0 to 1. Each frame maps the fraction to the
 * indicator's progress and to whole seconds left. Nothing runs until start is called.
 */
package app.advert

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.math.ceil

/**
 * Countdown of an advert page: over [durationInSeconds] the progress indicator fills and the text
 * shows the seconds left; [listener] is told when it ends.
 */
class AdvertTimer(
    durationInSeconds: Int,
    progressBar: CircularProgressIndicator,
    textView: TextView,
    listener: Animator.AnimatorListener
) {
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        // Seconds become milliseconds, e.g. 5 gives 5000.
        duration = durationInSeconds * 1000L
        interpolator = LinearInterpolator()
        addUpdateListener {
            val fraction = it.animatedValue as Float
            progressBar.progress = (fraction * progressBar.max).toInt()
            // Rounding up keeps 0 from showing before the end: with 5 seconds at fraction 0.5, 2.5
            // becomes 3.
            textView.text = ceil(durationInSeconds * (1 - fraction)).toInt().toString()
        }
        addListener(listener)
    }

    fun start() = animator.start()
}
