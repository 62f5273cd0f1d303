/*
 * Reacts to alerts from the purchase library on the subscription screen. The default alert
 * handling runs first. The three success kinds (purchase, unauthenticated purchase and
 * restoration) then mark a plan as selected and complete the subscription. Every other alert is
 * shown as a toast with its message, or with a generic error text when it has none.
 */
package app.account

import android.app.Activity
import android.view.View
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.account.SubscriptionActivity
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYUIHandler
import app.util.showToastText

/**
 * Completes the subscription on a successful purchase or restoration, otherwise shows the alert message.
 */
class SubscriptionUiHandler(val activity: SubscriptionActivity) : PLYUIHandler {
    override fun onAlert(
        alert: PLYAlertMessage,
        fentenoView: View,
        activity: Activity?,
        proceed: () -> Unit
    ) {
        super.onAlert(alert, fentenoView, activity, proceed)

        // The activity parameter hides the class property, so the screen is reached through
        // this.activity. The parameter is only passed on to the default handling.
        if (alert is PLYAlertMessage.InAppSuccess ||
            alert is PLYAlertMessage.InAppSuccessUnauthentified ||
            alert is PLYAlertMessage.InAppRestorationSuccess) {
            // The flag is set first, so it is already true when completeSubscription runs.
            this.activity.planSelected = true
            this.activity.completeSubscription()
        } else {
            this.activity.showToastText(
                alert.contentMessage ?: this.activity.getString(R.string.generic_error)
            )
        }
    }
}
