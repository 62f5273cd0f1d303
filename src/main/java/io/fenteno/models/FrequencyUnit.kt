/*
 * Frequency cap units, written in serialized form as the snake_case names below.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FrequencyUnit {
    @SerialName("app_sessions")
    APP_SESSIONS,
    @SerialName("seconds")
    SECONDS
}
