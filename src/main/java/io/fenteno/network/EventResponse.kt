/*
 * Serializable wrapper for the unacknowledged event count and list; either field missing from the
 * input defaults to zero or empty.
 */
package io.fenteno.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EventResponse(
    @SerialName("unacknowledged_events_count")
    val unacknowledgedEventsCount: Int = 0,
    @SerialName("unacknowledged_events")
    val unacknowledgedEvents: List<UnacknowledgedEvent> = emptyList(),
)
