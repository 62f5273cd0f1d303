/*
 * Click callback used where an (Any) -> Unit is expected, with kind choosing the action. Kinds 0,
 * 1 and 2, and any unknown kind, treat the argument as an Article and pass it to the fragment's
 * onArticleClick. Kind 3 logs a gesture and opens RubricActivity for a Rubric. Kind 4 queues a
 * PendingTask holding the fragment and an AstroSign on the fragment's stateHolder. Every branch
 * casts owner.listener.fragment to BaseArticleListFragment.
 */
package app.feed

import ads.AnalyticsTracker
import ads.AstroSign
import android.content.Intent
import app.serial.PendingTask
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import com.ldf.elle.view.ui.rubric.RubricActivity

class FeedActionHandler(
    private val owner: VerticalItemAdapter,
    private val kind: Int
) : (Any) -> Unit {

    /**
     * The argument's type must match kind, or the cast throws ClassCastException.
     */
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> {
                (owner.listener.fragment as BaseArticleListFragment<*>).onArticleClick(arg as Article)
            }
            1 -> {
                (owner.listener.fragment as BaseArticleListFragment<*>).onArticleClick(arg as Article)
            }
            2 -> {
                (owner.listener.fragment as BaseArticleListFragment<*>).onArticleClick(arg as Article)
            }
            3 -> {
                val rubric = arg as Rubric
                // The analytics gesture is sent before navigation starts.
                AnalyticsTracker.sendGestureWithDefaults(12, rubric.title, "bloc_voirplus", null)
                val context = (owner.listener.fragment as BaseArticleListFragment<*>).requireContext()
                val intent = Intent(context, RubricActivity::class.java)
                // The whole Rubric object travels as an extra under "RUBRIC_KEY", so
                // RubricActivity must read it with the same key.
                intent.putExtra("RUBRIC_KEY", rubric)
                context.startActivity(intent)
            }
            4 -> {
                val sign = arg as AstroSign
                val fragment = owner.listener.fragment as BaseArticleListFragment<*>
                // Queued instead of run directly, so the task holds references to both the
                // fragment and the sign.
                fragment.stateHolder.enqueue(PendingTask(4, fragment, sign))
            }

            else -> {
                (owner.listener.fragment as BaseArticleListFragment<*>).onArticleClick(arg as Article)
            }
        }
    }
}
