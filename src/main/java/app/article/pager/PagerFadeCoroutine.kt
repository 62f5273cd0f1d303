/*
 * Coroutine blocks for pager animations, each preceded by a delay. Stage 0 fades the scrim to 0.75
 * while the pull-down container slides back to 0. Stage 1 fades the scrim out while the container
 * slides down, and through PagerAnimationTask step 4 the activity finishes. Any other stage waits
 * 2.5 s, then fades both scroll indicators over one second and hides them.
 */
package app.article.pager

import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PagerFadeCoroutine(
    val activity: ArticlePagerActivity,
    val stage: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            when (stage) {
                0 -> {
                    delay(20L)
                    requireBinding().scrim
                        .animate()
                        .alpha(0.75F)
                        .setDuration(200L)
                        .withStartAction(PagerAnimationTask(this, 0))
                        .withEndAction(PagerAnimationTask(this, 1))
                        .withLayer()
                        .start()
                }
                // Ends with the scrim hidden by step 3, while step 2's own end action finishes the
                // activity.
                1 -> {
                    delay(20L)
                    requireBinding().scrim
                        .animate()
                        .alpha(0F)
                        .setDuration(200L)
                        .withStartAction(PagerAnimationTask(this, 2))
                        .withEndAction(PagerAnimationTask(this, 3))
                        .withLayer()
                        .start()
                }
                else -> {
                    // The indicators stay fully visible for 2500 ms; start action 5 fades the
                    // right one in parallel, end action 6 hides the left one, and step 7 later
                    // hides the right one.
                    delay(2500L)
                    requireBinding().scrollIndicatorLeft
                        .animate()
                        .alpha(0F)
                        .setDuration(1000L)
                        .withStartAction(PagerAnimationTask(this, 5))
                        .withEndAction(PagerAnimationTask(this, 6))
                        .withLayer()
                        .start()
                }
            }
        }
    }
}
