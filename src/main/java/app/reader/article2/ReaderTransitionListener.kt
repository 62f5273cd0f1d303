/*
 * Listens to the reader page's enter transition. When the transition ends, it calls setupViews
 * only if the image URL is non-null and non-empty. The other callbacks do nothing.
 */
package app.reader.article2

import android.transition.Transition

/**
 * Shared element enter transition of the reader page. With a cover image the views are set up
 * once the cover has flown in; without one they were set up already.
 */
class ReaderTransitionListener(private val fragment: ReaderFragment) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        // Removing itself first means later runs of the same transition do not call it again.
        transition.removeListener(this)
        if (fragment.imageUrl?.isNotEmpty() == true) {
            fragment.setupViews()
        }
    }

    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
