// Stand-in for the paywall SDK's Styled (io.fenteno.views.template.models), absent from the copy:
// the base of every template component. A component holds one style per state (the template JSON's
// "styles" keyed by state name) and its current state; style() is the style of the current state,
// falling back to the normal state's.
package io.fenteno.views.template.models

import com.squareup.moshi.Json
import io.fenteno.ext.ComponentState

abstract class Styled {
    @Json(name = "state")
    var state: ComponentState = ComponentState.normal

    @Json(name = "styles")
    var styles: Map<String, Style>? = null

    open fun style(): Style = styles?.get(state.name) ?: styles?.get(ComponentState.normal.name) ?: Style()

    /** What a component shows where its style sets nothing. */
    open fun defaultStyle(): Style = Style()
}
