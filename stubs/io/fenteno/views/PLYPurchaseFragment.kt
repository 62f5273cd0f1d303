// Stand-in for the paywall SDK's purchase screen base (io.fenteno.views.PLYPurchaseFragment), absent
// from the copy: a paywall fragment that buys a plan and shows the SDK's alerts. Purchases go
// through the app's actions interceptor, then the SDK's purchase (unpaid: it fails, see Fenteno);
// the purchase states it observes show the failure through the app's UI handler.
package io.fenteno.views

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYUIHandler
import io.fenteno.ext.State
import io.fenteno.models.PLYPlan

open class PLYPurchaseFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new paywall starts idle: a state left by an earlier paywall is not shown again.
        Fenteno.purchaseStateLiveData.value = State.Idle
        Fenteno.purchaseStateLiveData.observe(viewLifecycleOwner) { observeState(it) }
    }

    /** Failures are shown to the user; the paywall then leaves its loading state. */
    open fun observeState(state: State) {
        val error = when (state) {
            State.PurchaseFailed -> State.PurchaseFailed.error
            State.RestorationFailed -> State.RestorationFailed.error
            else -> return
        }
        displayAlert(PLYAlertMessage.InAppError(error)) {}
        hideProgress()
    }

    open fun hideProgress() {}

    fun displayAlert(alert: PLYAlertMessage, proceed: () -> Unit) {
        val view = view ?: return proceed()
        (Fenteno.uiHandler ?: object : PLYUIHandler {}).onAlert(alert, view, activity, proceed)
    }

    fun purchase(plan: PLYPlan) {
        val interceptor = Fenteno.paywallActionsInterceptor ?: return run { Fenteno.purchase(plan) }
        interceptor(PLYPresentationAction.PURCHASE) { proceed -> if (proceed) Fenteno.purchase(plan) else hideProgress() }
    }
}
