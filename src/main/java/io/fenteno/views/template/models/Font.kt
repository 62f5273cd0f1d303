/*
 * Describes a font by optional size, weight and name; any key missing from the JSON leaves that
 * property null.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Font(
        @Json(name = "size")
        val size: Float? = null,
        @Json(name = "weight")
        val weight: String? = null,
        @Json(name = "name")
        val name: String? = null,
)
