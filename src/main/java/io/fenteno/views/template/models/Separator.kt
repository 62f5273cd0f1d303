/*
 * Separator component with an optional horizontal flag. It counts as having height and width when
 * the base check does or when its style's thickness is non-null.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Separator (

    @Json(name = "is_horizontal")
    val isHorizontal: Boolean? = null,

    ): Component() {

    override fun hasHeight(): Boolean = super.hasHeight() || style().thickness != null
    override fun hasWidth(): Boolean = super.hasWidth() ||  style().thickness != null

}
