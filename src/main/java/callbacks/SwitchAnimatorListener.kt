/*
 * Runs a callback when an animation ends or, for kinds above 1, marks an advert's view model as
 * finished animating.
 */
package callbacks

import android.animation.Animator
import app.ads.TaggedHolder
import app.advert.AdvertViewModel
import app.advert.AnimatingAdvertState
import app.advert.AnimationEndedAdvertState
import kotlinx.coroutines.flow.update
import motion.AnimationHost

class SwitchAnimatorListener(private val kind: Int, private val target: Any?) : Animator.AnimatorListener {
    @Suppress("UNCHECKED_CAST")
    override fun onAnimationEnd(a: Animator) {
        when (kind) {
            0 -> (target as (() -> Unit)?)?.invoke()
            1 -> (target as (() -> Unit)?)?.invoke()
            else -> {
                // The target must be an AnimationHost whose tagged holder carries an
                // AdvertViewModel as payload, or these casts throw.
                val holder = (target as AnimationHost).taggedHolder as TaggedHolder
                val vm = holder.payload as AdvertViewModel
                // Only an advert that is still animating moves on, and any other state is left
                // untouched.
                if (vm.state.value is AnimatingAdvertState) vm.mutableState.update { AnimationEndedAdvertState }
            }
        }
    }
    override fun onAnimationStart(a: Animator) {}
    override fun onAnimationCancel(a: Animator) {}
    override fun onAnimationRepeat(a: Animator) {}
}
