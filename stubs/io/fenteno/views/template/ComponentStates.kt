// Stand-in for the paywall SDK's Component.hasState (io.fenteno.views.template), absent from the copy:
// whether a template component's JSON gives it a style for a state.
package io.fenteno.views.template

import io.fenteno.ext.ComponentState
import io.fenteno.views.template.models.Component

fun Component.hasState(state: ComponentState): Boolean = styles?.containsKey(state.name) == true
