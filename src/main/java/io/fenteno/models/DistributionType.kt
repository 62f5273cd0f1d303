/*
 * Five distribution kinds for plans, including an explicit UNKNOWN value.
 */
package io.fenteno.models

/** How a plan is sold; unknown values read from JSON fall back to RENEWING_SUBSCRIPTION. */
enum class DistributionType {
    RENEWING_SUBSCRIPTION,
    NON_RENEWING_SUBSCRIPTION,
    CONSUMABLE,
    NON_CONSUMABLE,
    UNKNOWN
}
