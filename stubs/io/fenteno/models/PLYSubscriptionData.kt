// Stand-in for the Fenteno paywall SDK (io.fenteno.models): one active subscription of the user,
// as Fenteno.userSubscriptions() lists them. The app reads only its plan.
package io.fenteno.models

data class PLYSubscriptionData(val plan: PLYPlan)
