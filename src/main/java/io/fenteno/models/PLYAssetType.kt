/*
 * Enumerates asset kinds, serialized as the lowercase JSON strings "image" and "lottie".
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PLYAssetType {
    @SerialName("image")
    IMAGE,

    @SerialName("lottie")
    LOTTIE,
}
