// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): what the app asks of a paywall view.
package io.fenteno.ext

import io.fenteno.models.PLYPlan

data class PLYPresentationProperties(
    val placementId: String? = null,
    val contentId: String? = null,
    val presentationId: String? = null,
    val planId: String? = null,
    val productId: String? = null,
    val displayCloseButton: Boolean = true,
    /** Called with the plan the user selects (null when none). */
    val onPlanSelected: ((PLYPlan?) -> Any?)? = null,
)
