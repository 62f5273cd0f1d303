package io.fenteno.models

/** A purchasable plan of the paywall; the JSON keys are those of PLYPlanJsonAdapter. */
data class PLYPlan(
    val name: String? = null,
    val id: String = "",
    val vendorId: String? = null,
    val store_product_id: String? = null,
    val level: Int? = null,
    val amazonPeriod: AmazonPeriod? = null,
    val distributionType: DistributionType? = null
)
