/*
 * Handles the two buttons of the full catalog screen. Action 0 opens SubscriptionActivity. Any
 * other action hides the no-network panel, shows the progress bar and reloads issues through the
 * fragment.
 */
package app.catalog

import android.content.Intent
import android.view.View
import app.util.hide
import app.util.show
import com.ldf.elle.view.ui.account.SubscriptionActivity

class FullCatalogClickListener(private val fragment: FullCatalogFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> fragment.requireContext().let { context -> context.startActivity(Intent(context, SubscriptionActivity::class.java)) }
            else -> {
                fragment.binding.noNetwork.root.hide()
                fragment.binding.progress.show()
                fragment.fetchIssues()
            }
        }
    }
}
