/*
 * Dispatches one shared click listener by an integer action code and casts target to the type that
 * code expects. Codes not listed do nothing, and a target of the wrong type throws
 * ClassCastException.
 */
package app.listeners

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.account.TaskLambda
import app.article.pager.ArticlePagerFragment
import com.ldf.elle.view.ui.account.AccountActivity
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [action] selects what a click does on [target]:
 * 2 closes the account screen, 3 and 4 send the change-password and delete-account requests of
 * their fragment, 7 opens the subscription offer from a feed item, 10 toggles the gallery's full
 * screen, 16 plays the article's
 * Dailymotion video and 17 closes the sign picker.
 */
class ClickActionListener(
    val action: Int,
    val target: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            2 -> (target as AccountActivity).finish()
            // The request runs in TaskLambda under the same code, scoped to the fragment.
            3, 4 -> {
                val fragment = target as Fragment
                // lifecycleScope cancels the coroutine when the fragment is destroyed, so a
                // request still running is abandoned with it.
                fragment.lifecycleScope.launch { TaskLambda(action, fragment).invoke(this) }
            }
            7 -> {
                // The context comes from the holder's item view, so the subscription screen is
                // started from the screen showing the feed.
                val context = (target as RecyclerView.ViewHolder).itemView.context
                context.startActivity(Intent(context, SubscriptionActivity::class.java))
            }
            // The gallery's full-screen toggle: a tap on the photo slides the title bar and the
            // bottom bar off screen, the next tap brings them back.
            10 -> {
                val gallery = (target as Fragment).requireActivity() as GalleryActivity
                // A translationY of 0 means the bars are in place, so this tap hides them; any
                // other value, including a position mid-animation, brings them back.
                val full = gallery.binding.toolbar.translationY == 0f
                // The toolbar moves up by its own height and the bottom bar moves down by its own
                // height, both over 200 ms.
                gallery.binding.toolbar.animate().translationY(if (full) -gallery.binding.toolbar.height.toFloat() else 0f).setDuration(200L).start()
                gallery.binding.bottomBarWrapper.animate().translationY(if (full) gallery.binding.bottomBarWrapper.height.toFloat() else 0f).setDuration(200L).start()
            }
            16 -> (target as ArticlePagerFragment).openDailymotion()
            17 -> (target as DialogFragment).dismiss()
        }
    }
}
