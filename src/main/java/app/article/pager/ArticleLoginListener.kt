package app.article.pager

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.login.ui.AuthFormType
import ads.AnalyticsTracker
import com.google.android.gms.internal.mlkit_vision_face_bundled.fd_2
import com.ldf.elle.view.ui.account.SubscriptionActivity

class ArticleLoginListener(
    val activity: FragmentActivity,
    val action: Int
) : View.OnClickListener {

    /**
     * Action 0 opens the subscription screen. Any other value tracks the click first, then starts
     * sign-in.
     */
    override fun onClick(view: View): Unit = with(activity) {
        when (action) {
            0 -> {
                startActivity(Intent(this, SubscriptionActivity::class.java))
            }
            else -> {
                AnalyticsTracker.trackClick(12, "article_abonnés", "connexion", null)
                fd_2.a(this, AuthFormType.SIGN_IN)
            }
        }
    }
}
