/*
 * Holds one user's stored state in a kotlinx.serialization container: a list of user attributes
 * and five string-keyed maps of offerings, screens, placements, A/B tests and campaigns, all
 * starting empty.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding data that omits a field yields an empty collection,
 * and the linkedMapOf defaults keep keys in insertion order.
 */
@Serializable
internal data class PLYUserData(
    val userAttributes: MutableList<PLYUserAttribute> = mutableListOf(),
    val offerings: MutableMap<String, PLYDynamicOffering> = linkedMapOf(),
    val screens: MutableMap<String, PLYScreenEntity> = linkedMapOf(),
    val placements: MutableMap<String, PLYPlacementEntity> = linkedMapOf(),
    val abTests: MutableMap<String, PLYABTestEntity> = linkedMapOf(),
    val campaigns: MutableMap<String, PLYCampaignEntity> = linkedMapOf()
)
