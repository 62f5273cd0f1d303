/*
 * Holds an event's required name and its optional properties, which are null by default.
 */
package io.fenteno.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class EventApi(
    @Json(name = "name") val name: String,
    @Json(name = "properties") val properties: EventProperties? = null,
)
