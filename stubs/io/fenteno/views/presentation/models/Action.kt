// Stand-in for the paywall SDK's campaign action model (io.fenteno.views.presentation.models),
// absent from the copy: an action a trigger runs (PLYTrigger.actions). Nothing reads its fields.
package io.fenteno.views.presentation.models

import kotlinx.serialization.Serializable

@Serializable
class Action
