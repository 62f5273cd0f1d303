// Stand-in for the Fenteno paywall SDK (io.fenteno.google): the Play billing client wrapper.
// There is no billing service here: every purchase fails with "billing unavailable" and the
// user owns nothing.
package io.fenteno.google

import android.os.Handler
import android.os.Looper

class BillingRepository {

    /** Result of a purchase: the purchase token on success, else the error message. */
    class PurchaseResult(val purchaseToken: String?, val errorMessage: String?) {
        val isSuccessful: Boolean get() = purchaseToken != null
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isReady(): Boolean = false

    /** Purchase tokens the user owns: none. */
    fun ownedPurchaseTokens(): List<String> = emptyList()

    /** Starts a purchase; [onResult] runs on the main looper with the failure. */
    fun purchase(parameters: PurchaseParameters, onResult: (PurchaseResult) -> Unit) {
        mainHandler.post {
            onResult(PurchaseResult(null, "Billing unavailable: cannot buy ${parameters.productId}"))
        }
    }
}
