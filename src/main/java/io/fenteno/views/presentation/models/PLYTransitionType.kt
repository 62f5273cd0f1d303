/*
 * Lists the transition kinds; JSON uses the SerialName strings, while PLYTransition parcels the
 * Kotlin constant names.
 */
package io.fenteno.views.presentation.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PLYTransitionType {
    @SerialName("full_screen")
    FULLSCREEN,
    @SerialName("push")
    PUSH,
    @SerialName("modal")
    MODAL,
    @SerialName("drawer")
    DRAWER,
    @SerialName("popin")
    POPIN
}
