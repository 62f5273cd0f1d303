/*
 * Zero-argument function holding three untyped values, and its kind picks the call made on invoke.
 * Kind 0 passes them to DebugBottomSheet.K and kind 1 to BillingRepository.e. Any other kind maps
 * the request's settings.url and the params' headers with the client's responseMapper.
 */
package ui.dialog.listeners

import billing.BillingCallback
import io.fenteno.google.BillingRepository
import io.fenteno.google.PurchaseParameters
import io.fenteno.views.debug.DebugBottomSheet
import net.jalvovia.ApiClient
import net.jalvovia.ApiRequest
import net.jalvovia.RequestParams

/**
 * Casts happen in invoke, so a wrong type throws ClassCastException only when invoked.
 */
class DeferredActionFunction(val receiver: Any, val argument: Any, val extra: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return DebugBottomSheet.K(receiver as DebugBottomSheet, argument as String, extra as String)
            1 -> return BillingRepository.e(receiver as BillingRepository, argument as PurchaseParameters, extra as BillingCallback)
            else -> {
                val client = receiver as ApiClient
                val params = argument as RequestParams
                val request = extra as ApiRequest
                // Throws NullPointerException when responseMapper is unset, and nothing here
                // catches it.
                val mapper = client.responseMapper!!
                val headers = params.headers()
                return mapper.map(
                    request.settings.url,
                    headers
                )
            }
        }
    }
}
