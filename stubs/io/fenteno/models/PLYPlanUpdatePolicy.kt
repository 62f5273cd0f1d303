// Stand-in for the paywall SDK's plan update policy (io.fenteno.models), absent from the copy: how a
// store applies a change of plan (Google Play's proration modes), read from the backend's JSON.
package io.fenteno.models

enum class PLYPlanUpdatePolicy { IMMEDIATE_WITH_TIME_PRORATION, IMMEDIATE_AND_CHARGE_PRORATED_PRICE, IMMEDIATE_WITHOUT_PRORATION, DEFERRED, IMMEDIATE_AND_CHARGE_FULL_PRICE }
