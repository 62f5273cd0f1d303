/*
 * Handles sign-in prompts on subscriber articles: action 0 opens the subscription screen, any
 * other value logs an analytics click and starts the sign-in flow through AuthAction.SIGN_IN.
 */
package app.article.pager

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.login.ui.AuthAction
import ads.AnalyticsTracker
import com.ldf.elle.view.ui.account.SubscriptionActivity

class ArticleLoginListener(
    val activity: FragmentActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View): Unit = with(activity) {
        when (action) {
            0 -> {
                startActivity(Intent(this, SubscriptionActivity::class.java))
            }
            else -> {
                AnalyticsTracker.trackClick(12, "article_abonnés", "connexion", null)
                AuthAction.SIGN_IN.start(this)
            }
        }
    }
}
