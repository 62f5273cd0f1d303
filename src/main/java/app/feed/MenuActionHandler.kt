/*
 * Menu callback with no argument, chosen by kind. Kind 0 logs a menu gesture and posts
 * NavigationEvent(2) on the default EventBus, and any other kind opens SubscriptionActivity.
 */
package app.feed

import ads.AnalyticsTracker
import android.content.Intent
import com.ldf.elle.view.ui.account.SubscriptionActivity
import org.greenrobot.eventbus.EventBus
import navigation.NavigationEvent

class MenuActionHandler(
    private val owner: VerticalItemAdapter,
    private val kind: Int
) : () -> Unit {
    override  fun invoke() {
        when (kind) {
            0 -> {
                AnalyticsTracker.sendGestureWithDefaults(12,"menu_burger","magazine", null)
                // Only subscribers registered on the default bus receive this event, so nothing
                // happens if none are registered.
                EventBus.getDefault().post(NavigationEvent(2))
            }
            else -> {
                val context =
                    (owner.listener.fragment as BaseArticleListFragment<*>).requireContext()
                context.startActivity(Intent(context, SubscriptionActivity::class.java))
            }
        }
    }
}
