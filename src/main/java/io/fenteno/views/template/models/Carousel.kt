/*
 * Describes a carousel's layout options as nullable JSON-mapped fields and holds its child
 * components, which default to an empty list. Being a Component itself, a carousel can contain
 * other carousels.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Carousel(
    @Json(name = "page_control") val pageControl: PageControl? = null,
    @Json(name = "space_between_tiles") val spaceBetweenTiles: Int? = null,
    @Json(name = "bounces") val bounces: Boolean? = null,
    @Json(name = "page_control_position") val pageControlPosition: String? = null,
    @Json(name = "tile_width") val tileWidth: String? = null,
    @Json(name = "components") val components: List<Component> = emptyList()
) : Component()
