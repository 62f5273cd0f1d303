/*
 * Holds optional styling attributes, each bound by @Json to a snake_case JSON key and null until
 * set.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses StyleJsonAdapter for this class. That adapter hard-codes
 * every key below, so a renamed or added property must also change its options table, fromJson
 * branches and toJson.
 */
@JsonClass(generateAdapter = true)
open class Style {
    @Json(name = "alignment")
    open var alignment: String? = null

    @Json(name = "alpha")
    open var alpha: Float? = null

    @Json(name = "background_color")
    open var backgroundColor: String? = null

    @Json(name = "background_gradient")
    open var backgroundGradient: BackgroundGradient? = null

    @Json(name = "border_color")
    open var borderColor: String? = null

    /**
     * border_width, corner_radius, padding and thickness are whole numbers, while height, width
     * and their min and max bounds are kept as strings.
     */
    @Json(name = "border_width")
    open var borderWidth: Int? = null

    @Json(name = "color")
    open var color: String? = null

    @Json(name = "content_mode")
    open var contentMode: String? = null

    @Json(name = "corner_radius")
    open var cornerRadius: Int? = null

    @Json(name = "font")
    open var font: Font? = null

    @Json(name = "h_align")
    open var hAlign: String? = null

    @Json(name = "height")
    open var height: String? = null

    @Json(name = "max_height")
    open var maxHeight: String? = null

    @Json(name = "max_width")
    open var maxWidth: String? = null

    @Json(name = "min_height")
    open var minHeight: String? = null

    @Json(name = "min_width")
    open var minWidth: String? = null

    @Json(name = "padding")
    open var padding: Int? = null

    /**
     * proportion is a Double while alpha is a Float, and the adapter reads each through its own
     * delegate.
     */
    @Json(name = "proportion")
    open var proportion: Double? = null

    @Json(name = "selected_color")
    open var selectedColor: String? = null

    @Json(name = "size")
    open var size: String? = null

    @Json(name = "strike")
    open var strike: String? = null

    @Json(name = "thickness")
    open var thickness: Int? = null

    @Json(name = "unselected_color")
    open var unSelectedColor: String? = null

    @Json(name = "underline")
    open var underline: String? = null

    @Json(name = "v_align")
    open var vAlign: String? = null

    @Json(name = "width")
    open var width: String? = null
}
