// Stand-in for the paywall SDK's core manager (io.fenteno.managers.PLYManager), absent from the copy:
// the catalogue the paywall sells (the stand-in's data set, PLYOffers) and the SDK events the
// paywall sends, kept in memory (there is no backend) and logged.
package io.fenteno.managers

import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYOffers
import io.fenteno.models.PLYProduct

object PLYManager {
    object storage {
        val products: List<PLYProduct>
            get() = listOf(PLYProduct(PLYOffers.TITLE, "magazine", PLYOffers.offers.map { it.plan }))
    }

    /** Events sent, oldest first. */
    val events: MutableList<PLYEvent> = mutableListOf()

    fun newEvent(event: PLYEvent) {
        events.add(event)
        PLYLogger.d("Event ${event.name}")
    }
}
