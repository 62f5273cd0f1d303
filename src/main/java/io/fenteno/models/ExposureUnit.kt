/*
 * Units for exposure windows; the enum has one constant, seconds.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExposureUnit(val value: String) {
    @SerialName("seconds")
    SECONDS("seconds")
}
