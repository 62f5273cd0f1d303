// Stand-in for the paywall SDK's subscription model (io.fenteno.models), absent from the copy: one
// subscription of the user as the backend lists it (PLYSubscriptionResponse), with its plan.
package io.fenteno.models

import com.squareup.moshi.Json

data class PLYSubscription(
    @Json(name = "plan") val plan: PLYPlan = PLYPlan(),
)
