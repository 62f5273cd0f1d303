/*
 * Runs the single steps of the pager's pull-down close and scroll-indicator fades, selected by
 * step; PagerFadeCoroutine mostly posts them as animator start or end actions. Step 2 chains to
 * step 4, so closing slides the container down, then evicts the bitmap cache and finishes. Step 5
 * chains to step 7, so the right indicator fades and is then hidden.
 */
package app.article.pager

import android.view.animation.DecelerateInterpolator
import ads.BitmapCacheHolder
import app.util.hide
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity

class PagerAnimationTask(
    val activity: ArticlePagerActivity,
    val step: Int
) : Runnable {

    override fun run(): Unit = with(activity) {
        when (step) {
            0 -> {
                requireBinding().pullDownContainer.animate()
                    .translationY(0F).setDuration(200L)
                    .setInterpolator(DecelerateInterpolator())
                    .withLayer().start()
            }
            1 -> {
                // Runs after the container is back at 0 and clears the drag state.
                swipeProgress = 0F
                isDragging = false
            }
            2 -> {
                requireBinding().pullDownContainer.animate()
                    .translationY(pullDownHeight).setDuration(200L)
                    .withLayer()
                    .withEndAction(PagerAnimationTask(this, 4))
                    .start()
            }
            3 -> requireBinding().scrim.hide()
            4 -> {
                BitmapCacheHolder.cache.evictAll()
                ArticlePagerActivity.superFinish(this)
                // Zero animations suppress the window transition after the slide has already
                // played.
                overridePendingTransition(0, 0)
            }
            5 -> {
                requireBinding().scrollIndicatorRight.animate()
                    .alpha(0F).setDuration(1000L)
                    .withLayer()
                    .withEndAction(PagerAnimationTask(this, 7))
                    .start()
            }
            6 -> requireBinding().scrollIndicatorLeft.hide()
            else -> requireBinding().scrollIndicatorRight.hide()
        }
    }
}
