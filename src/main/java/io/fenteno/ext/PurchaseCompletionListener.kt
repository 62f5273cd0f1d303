package io.fenteno.ext

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

/**
 * Listener notified when the user is about to confirm a purchase.
 */
@Keep
interface PurchaseCompletionListener {
    /**
     * Triggered when a user attempts to confirm the purchase of a product.
     * This function allows to perform actions that only return when a user's purchase can be confirmed.
     *
     * Once this is done, you can invoke the callback passed by parameter to continue the process.
     */
    fun onConfirmPurchase(activity: FragmentActivity, listener: ContinuePurchaseListener)
}
