/*
 * Handles the four welcome-screen buttons by the action code WelcomeFragment passes: 0 next, 1
 * discover, 2 read magazine, anything else discover edition. Apart from the activation path, each
 * branch logs a gesture through AnalyticsTracker. A branch may start another screen or post a
 * NavigationEvent on the default EventBus, and every branch finishes the hosting activity.
 */
package ui.onboarding

import android.content.Intent
import android.view.View
import app.login.ui.AuthAction
import com.ldf.elle.view.ui.account.SubscriptionActivity
import ads.AnalyticsTracker
import ads.UserSession
import org.greenrobot.eventbus.EventBus
import navigation.NavigationEvent

class WelcomeActionListener(private val owner: WelcomeFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val user = UserSession.user
                // A magellanStatus of 2 gets the continue-navigation label; a null user or any
                // other status counts as continuing without a subscription.
                val label = if (user?.magellanStatus == 2)
                    "continuer_ma_navigation"
                else
                    "continuer_sans_abonnement"
                AnalyticsTracker.sendGestureWithDefaults(8, label, "abo", "welcome")
                owner.activity?.finish()
            }
            1 -> {
                val user = UserSession.user
                if (user?.magellanStatus == 2) {
                    AuthAction.ACTIVATE.start(owner.requireContext())
                } else {
                    AnalyticsTracker.sendGestureWithDefaults(8, "decouvrir_les_offres", "abo", "welcome")
                    val ctx = owner.requireContext()
                    ctx.startActivity(Intent(ctx, SubscriptionActivity::class.java))
                }
                // The activity is finished after startActivity, so the newly started screen takes
                // the welcome screen's place.
                owner.activity?.finish()
            }
            2 -> {
                AnalyticsTracker.sendGestureWithDefaults(8, "lire_magazine", "abo", "welcome")
                EventBus.getDefault().post(NavigationEvent(2))
                owner.activity?.finish()
            }
            else -> {
                AnalyticsTracker.sendGestureWithDefaults(8, "decouvrir_edition_abonnees", "abo", "welcome")
                EventBus.getDefault().post(NavigationEvent(1))
                owner.activity?.finish()
            }
        }
    }
}
