/*
 * Keeps per-placement display statistics in a serializable record that is built from and updated
 * by presentation events. The first event for a placement creates an entity already counting one
 * display. Later events are folded in through copy, so each call returns a new value and leaves
 * the stored one untouched. Only "PRESENTATION_VIEWED" and "PRESENTATION_CLOSED" change anything.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import io.fenteno.views.getCurrentDate
import kotlinx.serialization.Serializable

@Serializable
internal data class PLYPlacementEntity(
        val vendorId: String,
        val internalId: String,
        val displayCount: Int = 0,
        val dismissCount: Int = 0,
        val lastDisplayDate: String = getCurrentDate(),
        val lastConversionDate: String? = null,
        val audiences: List<String> = emptyList(),
        val abTests: List<PLYABTestEntity> = emptyList(),
        val screens: List<String> = emptyList(),
        val campaigns: List<String> = emptyList(),
) {
    companion object {
        /**
         * A missing placement id becomes an empty string, and audience, screen and campaign ids
         * are added only when present, so each list starts with zero or one entry.
         */
        internal fun newPlacementEntityFromEvent(event: PLYEvent, currentDate: String) = PLYPlacementEntity(
            vendorId = event.properties.placementId ?: "",
            internalId = event.properties.internalPlacementId ?: "",
            displayCount = 1,
            dismissCount = 0,
            lastDisplayDate = currentDate,
            lastConversionDate = null,
            audiences = listOfNotNull(event.properties.internalAudienceId),
            abTests = emptyList(),
            screens = listOfNotNull(event.properties.internalPresentationId),
            campaigns = listOfNotNull(event.properties.internalCampaignId),
        )

        /**
         * Any other event name returns the same placement unchanged.
         */
        internal fun updatedPlacementEntityFromEvent(placement: PLYPlacementEntity, event: PLYEvent, currentDate: String) =
            when(event.name) {
                "PRESENTATION_VIEWED" -> {
                    val newDisplayCount = placement.displayCount + 1
                    // An id is appended only when absent, so the list keeps first-seen order
                    // without duplicates; screens [a] plus presentation id a stays [a], and plus b
                    // becomes [a, b].
                    val screens = event.properties.internalPresentationId?.takeIf { !placement.screens.contains(it) }
                        ?.let { placement.screens + it } ?: placement.screens
                    val campaigns = event.properties.internalCampaignId
                        ?.takeIf { !placement.campaigns.contains(it) }
                        ?.let { placement.campaigns + it } ?: placement.campaigns
                    val audiences = event.properties.internalAudienceId
                        ?.takeIf { !placement.audiences.contains(it) }
                        ?.let { placement.audiences + it } ?: placement.audiences
                    placement.copy(
                        displayCount = newDisplayCount,
                        lastDisplayDate = currentDate,
                        audiences = audiences,
                        screens = screens,
                        campaigns = campaigns,
                    )
                }

                "PRESENTATION_CLOSED" -> {
                    val newDismissCount = placement.dismissCount + 1
                    // Closing bumps only the dismiss count and leaves lastDisplayDate and the id
                    // lists as they were.
                    placement.copy(
                        dismissCount = newDismissCount,
                    )
                }

                else -> placement
            }
    }
}
