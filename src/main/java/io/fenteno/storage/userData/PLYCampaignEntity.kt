/*
 * Tracks how often and where a campaign has been displayed, as a serializable record built from
 * display events. newCampaignEntityFromEvent starts a record at one display.
 * updatedCampaignEntityFromEvent derives the next record from a stored one plus a later event, so
 * callers pass the previous result back in on each display.
 */
package io.fenteno.storage.userData

import io.fenteno.ext.PLYEvent
import kotlinx.serialization.Serializable

@Serializable
data class PLYCampaignEntity(
    val vendorId: String,
    val internalCampaignId: String,
    val displayCount: Int = 0,
    val firstDisplayDate: String? = null,
    val lastDisplayDate: String? = null,
    val lastSessionNumber: Int = 0,
    val placements: List<String> = emptyList()
) {
    companion object {
        internal fun newCampaignEntityFromEvent(
            event: PLYEvent,
            currentDate: String,
            appSessions: Int) : PLYCampaignEntity {
            return PLYCampaignEntity(
                vendorId = event.properties.campaignId ?: "",
                internalCampaignId = event.properties.internalCampaignId ?: "",
                displayCount = 1,
                firstDisplayDate = currentDate,
                lastDisplayDate = currentDate,
                lastSessionNumber = appSessions,
                placements = event.properties.placementId?.let { listOf(it) } ?: emptyList()
            )
        }

        /**
         * Example: a record with displayCount 2 and placements [a], given an event with placement
         * b, becomes count 3 with [a, b]. With placement a or no placement, placements stay [a].
         * firstDisplayDate is never changed here.
         */
        internal fun updatedCampaignEntityFromEvent(
            campaign: PLYCampaignEntity,
            event: PLYEvent,
            currentDate: String,
            appSessions: Int) : PLYCampaignEntity {

            val displayCount = campaign.displayCount + 1

            return campaign.copy(
                displayCount = displayCount,
                lastDisplayDate = currentDate,
                lastSessionNumber = appSessions,
                placements = event.properties.placementId?.let { placement ->
                   when {
                        !campaign.placements.contains(placement) -> campaign.placements + placement
                        else -> null // Placement already exists, no need to add it again
                    }?: campaign.placements
                } ?: campaign.placements
            )
        }
    }
}
