// Stand-in for the Fenteno paywall SDK (io.fenteno.google): what a purchase request names.
package io.fenteno.google

data class PurchaseParameters(
    val productId: String,
    val planId: String? = null,
    val offerToken: String? = null,
    val oldPurchaseToken: String? = null,
)
