/*
 * Enumerates select kinds, serialized as the lowercase names radio, unique and multiple.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class SelectType {
    @SerialName("radio")
    RADIO,
    @SerialName("unique")
    UNIQUE,
    @SerialName("multiple")
    MULTIPLE
}
