/*
 * Holds one presentation read from JSON, with id required and every other field nullable with a
 * null default; the Json annotations give the snake_case keys.
 */
package io.fenteno.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import io.fenteno.views.template.models.Component

/**
 * generateAdapter = true makes Moshi resolve this type through PLYPresentationJsonAdapter in this
 * package instead of by reflection.
 */
@JsonClass(generateAdapter = true)
data class PLYPresentation(
    @Json(name = "id")
    val id: String,

    @Json(name = "vendor_id")
    val vendorId: String? = null,

    @Json(name = "background_color")
    val backgroundColor: String? = null,

    @Json(name = "close_button_color")
    val closeButtonColor: String? = null,

    @Json(name = "default_plan_vendor_id")
    val defaultPlanVendorId: String? = null,

    @Json(name = "default_presentation_vendor_id")
    val defaultPresentationVendorId: String? = null,

    @Json(name = "is_close_button_visible")
    val isCloseButtonVisible: Boolean? = null,

    @Json(name = "language")
    val language: String? = null,

    @Json(name = "root_component")
    val root: Component? = null,
)
