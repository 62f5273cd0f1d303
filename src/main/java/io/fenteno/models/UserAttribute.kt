/*
 * Internal serializable pairing of an attribute key with its PLYUserAttributeType, both nullable.
 */
package io.fenteno.models

import io.fenteno.storage.userData.PLYUserAttributeType
import kotlinx.serialization.Serializable

@Serializable
internal data class UserAttribute(
    val key: String? = null,
    val type: PLYUserAttributeType? = null,
)
