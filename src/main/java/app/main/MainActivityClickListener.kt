/*
 * Routes a click to one of three actions chosen by the kind given at construction. Kind 0 opens
 * the subscription screen and kind 1 shows a PridaRelDialogFragment. Any other value opens the
 * account screen for a logged-in user, or else records an analytics gesture and starts sign-in.
 */
package app.main

import android.content.Intent
import android.view.View
import app.pridarel.PridaRelDialogFragment
import app.login.ui.AuthAction
import ads.AnalyticsTracker
import ads.UserSession
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.account.AccountActivity
import com.ldf.elle.view.ui.account.SubscriptionActivity

class MainActivityClickListener(
    private val activity: MainActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                activity.startActivity(
                    Intent(activity, SubscriptionActivity::class.java)
                )
            }
            1 -> {
                PridaRelDialogFragment()
                    .show(activity.supportFragmentManager, PridaRelDialogFragment::class.simpleName)
            }
            else -> {
                // Login state is read at click time, not at construction, so a listener created
                // before sign-in still opens the account screen once the user is logged in.
                if (UserSession.isLoggedIn()) {
                    activity.startActivity(
                        Intent(activity, AccountActivity::class.java)
                    )
                } else {
                    AnalyticsTracker.sendGestureWithDefaults(
                        12,
                        "espace_connexion",
                        "je_me_connecte",
                        null
                    )
                    AuthAction.SIGN_IN.start(activity)
                }
            }
        }
    }
}
