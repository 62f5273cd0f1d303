/*
 * Keeps per-presentation display and dismissal statistics as an immutable, serializable value. The
 * first view of a presentation builds a fresh entity with one display, and later events return
 * updated copies. Views raise the display count, session number and campaign list, while closes
 * raise the dismiss count and set the dismiss dates. Callers must store the returned copy, because
 * the original is never changed.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import io.fenteno.views.getCurrentDate
import kotlinx.serialization.Serializable

/**
 * Default dates are taken when the object is built, so a decoded record that lacks them gets the
 * current date.
 */
@Serializable
data class PLYScreenEntity(
    val vendorId: String,
    val internalId: String,
    val displayCount: Int = 0,
    val dismissCount: Int = 0,
    val firstDisplayDate: String = getCurrentDate(),
    val lastDisplayDate: String = getCurrentDate(),
    val firstDismissDate: String? = null,
    val lastDismissDate: String? = null,
    val lastSessionNumber: Int = 0,
    val convertedDates: List<String> = emptyList(),
    val campaigns: List<String> = emptyList()
) {
    internal companion object {
        /**
         * Missing presentation ids become empty strings, and the campaign list holds at most the
         * event's one campaign.
         */
        internal fun newScreenEntityFromEvent(
            event: PLYEvent,
            currentDate: String,
            appSessions: Int
        ) = PLYScreenEntity(
            vendorId = event.properties.displayedPresentation ?: "",
            internalId = event.properties.internalPresentationId ?: "",
            displayCount = 1,
            lastDisplayDate = currentDate,
            firstDisplayDate = currentDate,
            lastSessionNumber = appSessions,
            campaigns = event.properties.internalCampaignId?.let { listOf(it) } ?: emptyList()
        )

        internal fun updatedScreenEntityFromEvent(
            screen: PLYScreenEntity,
            event: PLYEvent,
            currentDate: String,
            appSessions: Int
        ): PLYScreenEntity {
            // Only the two event names below change anything; any other event returns the same
            // instance.
            when (event.name) {
                "PRESENTATION_VIEWED" -> {

                    val newScreen = screen.copy(
                        displayCount = screen.displayCount + 1,
                        lastDisplayDate = currentDate,
                        lastSessionNumber = appSessions,
                        // The campaign is appended only when it is not already recorded
                        campaigns = event.properties.internalCampaignId?.let { internalCampaignId ->
                            val toAdd = if (screen.campaigns.contains(internalCampaignId)) null else internalCampaignId
                            // With campaigns ["a"], event campaign "b" gives ["a","b"], "a" keeps
                            // ["a"], and no campaign keeps the list.
                            toAdd?.let {
                                screen.campaigns + toAdd
                            } ?: screen.campaigns
                        }?: screen.campaigns
                    )

                    return newScreen
                }
                "PRESENTATION_CLOSED" -> {
                    // The first dismiss date is set on the first close and kept afterwards;
                    // display fields stay untouched.
                    return screen.copy(
                        dismissCount = screen.dismissCount + 1,
                        firstDismissDate = screen.firstDismissDate ?: currentDate,
                        lastDismissDate = currentDate
                    )
                }
                else -> return screen
            }
        }
    }
}
