/*
 * Serializable asset with optional URLs; darkUrl is read from the dark_url key, and type defaults
 * to IMAGE.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PLYAsset(
    val type: PLYAssetType = PLYAssetType.IMAGE,
    val url: String? = null,
    @SerialName("dark_url") val darkUrl: String? = null
)
