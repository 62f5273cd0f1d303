/*
 * A component holding child components; a missing key yields an empty list.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Frame(
        @Json(name = "components")
        val components: List<Component>? = emptyList(),
) : Component()
