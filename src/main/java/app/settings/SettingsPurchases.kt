/*
 * Subscription actions of the settings screen, driven by the paywall SDK. One opens the store's
 * subscription management for the user's first subscription. The other restores purchases and, on
 * either callback, swaps the restore row's progress bar back to its icon.
 */
package app.settings

import ads.UserSession
import app.network.NetworkManager
import app.util.hide
import app.util.openUrl
import app.util.show
import app.util.showToastText
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import io.fenteno.ext.Fenteno

/**
 * Manage-subscription row for a premium user who bought in the app: opens the store's
 * subscriptions page on the first subscription the paywall SDK knows (as the account screen
 * does). An empty list throws before anything is opened.
 */
fun SettingsActivity.buildOpenManageSubscriptionTask() {
    val plySubscription = Fenteno.userSubscriptions()[0]
    // The sku parameter is the plan's store product id, and the package parameter is fixed to the
    // app's own id.
    openUrl("https://play.google.com/store/account/subscriptions?sku=${plySubscription.plan.store_product_id}&package=com.ldf.elle.view")
}

/**
 * Restore-purchases row: asks the paywall SDK to restore the store's purchases. Without internet
 * access nothing is asked and the row keeps its progress bar, as on the account screen. A restored
 * plan makes the user premium as a restore from the paywall does; an error is shown in a toast.
 * Either way the row gets its icon back.
 */
fun SettingsActivity.retrievePurchases() {
    if (!NetworkManager.hasInternetAccess()) return
    Fenteno.restoreAllProducts(
        { plan ->
            if (plan != null) UserSession.setPremiumAnonymous(true)
            // A null plan leaves the premium flag unchanged but still ends the restore.
            endRestore()
        },
        { error ->
            showToastText(error?.message ?: getString(R.string.generic_error))
            // An error that is null or has no message shows the generic error text.
            endRestore()
        }
    )
}

/**
 * Shared by both restore callbacks; it changes views, so it must run on the main thread.
 */
private fun SettingsActivity.endRestore() {
    binding.restoreSubscription.binding.progress.hide()
    binding.restoreSubscription.binding.icon.show()
}
