/*
 * Holds the tap action, focus flag and type string that component models inherit, plus checks for
 * whether their style sets a height or width.
 */
package io.fenteno.views.template.models

import com.squareup.moshi.Json

abstract class Component : Styled() {
    @Json(name = "on_tap")
    var action: Action? = null
    @Json(name = "focusable")
    var focusable: Boolean? = null
    @Json(name = "type")
    var type: String = ""
    open fun hasHeight(): Boolean {
        return style().height != null || style().size != null || style().thickness != null
    }
    open fun hasWidth() : Boolean {
        return style().width != null
    }
}
