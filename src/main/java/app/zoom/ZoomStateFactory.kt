/*
 * Supplies a fresh RippleAnimator on every invocation through one shared instance.
 */
package app.zoom

import ui.indicator.RippleAnimator

class ZoomStateFactory : () -> RippleAnimator {

    companion object {

        @JvmField
        val instance = ZoomStateFactory()

    }

    override fun invoke(): RippleAnimator {
        return RippleAnimator()
    }

}
