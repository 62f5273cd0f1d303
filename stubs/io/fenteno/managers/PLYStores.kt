// Stand-ins for the paywall SDK's product and store managers (io.fenteno.managers), absent from the
// copy: whether the store priced the catalogue's plans, which store sells them (the stand-in's
// store, io.fenteno.google: Google Play), where a promo code is redeemed, and the store being made
// ready for the next purchase.
package io.fenteno.managers

import io.fenteno.ext.Fenteno
import io.fenteno.ext.State

object PLYProductsManager {
    fun hasStoreProducts(): Boolean = PLYManager.storage.products.flatMap { it.plans }.any { it.storeProduct != null }
}

object PLYStoreManager {
    fun getStoreType(): String = "Google Play"

    fun getPromoCodeUrl(): String = "https://play.google.com/redeem"

    /** After a paywall closes, the next purchase starts from the idle state. */
    fun readyToPurchase() {
        Fenteno.purchaseStateLiveData.value = State.Idle
    }
}
