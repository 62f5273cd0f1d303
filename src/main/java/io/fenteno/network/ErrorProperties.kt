/*
 * Holds an optional error message that defaults to null.
 */
package io.fenteno.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ErrorProperties(
    @Json(name = "message") val message: String? = null,
)
