/*
 * Serializable holder for one unacknowledged event's id, an element of EventResponse's list.
 */
package io.fenteno.network

import kotlinx.serialization.Serializable

@Serializable
internal data class UnacknowledgedEvent(
    val eventId: String
)
