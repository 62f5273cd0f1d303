package app.catalog

import android.content.Intent
import android.view.View

import com.ldf.elle.view.service.download.DownloadManager
import com.ldf.elle.view.ui.account.SubscriptionActivity

import ads.MagazineReader
import app.login.ui.AuthAction
import app.util.BackgroundRunner

internal class FragmentClickListener(
    private val fragment: MyCatalogFragment,
    private val actionId: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // actionId 0 opens SubscriptionActivity, 1 opens the sign-in form, and any other value
        // clears all downloads.
        when (actionId) {
            0 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, SubscriptionActivity::class.java))
            }
            1 -> AuthAction.SIGN_IN.start(fragment.requireContext())
            else -> {
                // Cancel every running download, empty the list and
                // remove the stored downloads in the background.
                DownloadManager.cancelAllDownloads()
                // The list empties on the calling thread, so the screen updates before the stored
                // downloads are removed in the background.
                fragment.itemAdapter.clear()
                fragment.adapter.notifyAdapterDataSetChanged()
                fragment.updateEmptyState()
                BackgroundRunner.run({
                    MagazineReader.removeAllDownloads()
                })
            }
        }
    }
}
