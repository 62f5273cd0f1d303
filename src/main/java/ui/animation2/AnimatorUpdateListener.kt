package ui.animation2

import android.animation.ValueAnimator
import com.evdarix.onereader.utils.c

/**
 * Adapts a Kotlin callback to the platform listener; type picks the dispatch path on every frame.
 */
class AnimatorUpdateListener(
  val onUpdate: (ValueAnimator) -> Unit,
  val type: Int
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(valueUpdateAnimator: ValueAnimator) {
    // Type 0 hands the animator straight to the callback, any other type goes through the view helper.
    when (type) {
      0 -> onUpdate(valueUpdateAnimator)
      else -> c(
        onUpdate, valueUpdateAnimator
      )
    }
  }
}
