/*
 * Holds an audience's two optional identifiers, each null when missing from serialized input.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Audience(
    val id: String? = null,
    @SerialName("public_id") val publicId: String? = null
)
