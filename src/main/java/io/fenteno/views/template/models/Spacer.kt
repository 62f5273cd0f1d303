/*
 * Spacer component with no fields of its own. It counts as having height and width when the base
 * check does or when its style's size is non-null.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Spacer (
) : Component() {

    override fun hasHeight(): Boolean = super.hasHeight() || style().size != null
    override fun hasWidth(): Boolean = super.hasWidth() || style().size != null

}
