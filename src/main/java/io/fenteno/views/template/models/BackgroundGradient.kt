/*
 * Holds a gradient as a list of color strings and an optional angle, both null when absent.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class BackgroundGradient(
    @Json(name = "colors") val colors: List<String>? = null,
    @Json(name = "angle") val angle: Float? = null
)
