/*
 * Declares a scrollable container component with one optional child, read from "component", and a
 * vertical direction by default.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.fenteno.ext.Direction

@JsonClass(generateAdapter = true)
data class Scroll(
    @Json(name = "component") val child: Component? = null,
    @Json(name = "direction") val direction: Direction? = Direction.vertical,
) : Component()
