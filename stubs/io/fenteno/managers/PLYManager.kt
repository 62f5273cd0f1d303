// Stand-in for the paywall SDK's core manager (io.fenteno.managers.PLYManager), absent from the copy:
// the catalogue the paywall sells (the stand-in's data set, PLYOffers), the user's subscriptions
// (Fenteno's: none unless a test set some), the SDK events the paywall sends, kept in memory (there
// is no backend) and logged, and the restore a paywall asks for (through the app's actions
// interceptor, then Fenteno's restore: unpaid, it fails).
package io.fenteno.managers

import android.content.Context
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYOffers
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.models.PLYProduct
import io.fenteno.models.PLYSubscriptionData

object PLYManager {
    object storage {
        val products: List<PLYProduct>
            get() = listOf(PLYProduct(PLYOffers.TITLE, "magazine", PLYOffers.offers.map { it.plan }))

        val vendorUserId: String? get() = Fenteno.vendorUserId

        val subscriptions: List<PLYSubscriptionData> get() = Fenteno.userSubscriptions()
    }

    var context: Context? = null

    /** Configured once started with an API key and a store (see Fenteno.start). */
    fun isConfigured(): Boolean = Fenteno.isStarted()

    /** Starts the SDK with the configuration Fenteno.Builder gave it. */
    fun configure() = Fenteno.start()

    /** Events sent, oldest first. */
    val events: MutableList<PLYEvent> = mutableListOf()

    fun newEvent(event: PLYEvent) {
        events.add(event)
        PLYLogger.d("Event ${event.name}")
        // The app hears of the plan the paywall selected through its presentation properties.
        if (event is PLYEvent.PlanSelected) {
            val plan = storage.products.flatMap { it.plans }.firstOrNull { it.vendorId == event.properties.planId }
            Fenteno.currentProperties?.onPlanSelected?.invoke(plan)
        }
    }

    fun restorePurchases() {
        val restore = { Fenteno.restoreAllProducts({}, {}) }
        val interceptor = Fenteno.paywallActionsInterceptor ?: return run { restore() }
        interceptor(PLYPresentationAction.RESTORE) { proceed -> if (proceed) restore() }
    }
}
