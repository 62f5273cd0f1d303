// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): what the SDK tells the app about a
// displayed paywall, also used to attribute events and receipts to it.
package io.fenteno.ext

import io.fenteno.models.Flow

data class PLYPresentation(
    val id: String? = null,
    val placementId: String? = null,
    val audienceId: String? = null,
    val campaignId: String? = null,
    val abTestId: String? = null,
    val abTestVariantId: String? = null,
    val language: String? = null,
    val contentId: String? = null,
    val plans: List<String> = emptyList(),
    val flow: Flow? = null,
    val internalId: String? = null,
    val internalPlacementId: String? = null,
    val internalAudienceId: String? = null,
    val internalCampaignId: String? = null,
    val internalAbTestId: String? = null,
    val internalAbTestVariantId: String? = null,
)
