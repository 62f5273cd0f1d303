// Stand-in for the Fenteno paywall SDK (io.fenteno.models): one active subscription of the user,
// as Fenteno.userSubscriptions() lists them: its plan and the backend's subscription record.
package io.fenteno.models

data class PLYSubscriptionData(val plan: PLYPlan, val data: PLYSubscription = PLYSubscription(plan))
