/*
 * A Component holding its child components, or an empty list when none are given.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HScroll(
    @Json(name = "components") val components: List<Component> = emptyList(),
) : Component()
