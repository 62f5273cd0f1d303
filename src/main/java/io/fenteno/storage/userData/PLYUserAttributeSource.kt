/*
 * Marks which side set a user attribute, serialized by constant name.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
internal enum class PLYUserAttributeSource {
    FENTENO,
    CLIENT,
}
