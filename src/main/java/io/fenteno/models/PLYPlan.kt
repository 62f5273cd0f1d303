/*
 * Holds plan data read from JSON plus the store product attached later. Every price and period
 * accessor reads through storeProduct. Until it is set, the numeric accessors return null, the
 * price texts and the equivalent prices return "-", and the period texts return whatever
 * PLYStoreProduct gives for null.
 */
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
) {
    /** What the store offers for this plan; null until the store answered. */
    var storeProduct: PLYStoreProduct? = null

    val price: Double? get() = storeProduct?.price
    val priceCurrency: String? get() = storeProduct?.currency

    fun hasFreeTrial(): Boolean = storeProduct?.freeTrialPeriod != null
    fun hasIntroductoryPrice(): Boolean = storeProduct?.introductoryPrice != null
    fun introductoryPrice(): Double? = storeProduct?.introductoryPrice
    fun introductoryPeriod(): String? = storeProduct?.introductoryPeriod
    fun introductoryCycles(): Int? = storeProduct?.introductoryCycles
    /** Days the introductory offer lasts (period times cycles). */
    fun introductoryDuration(): Int? = storeProduct?.introductoryPeriod?.let { p ->
        (PLYStoreProduct.days(p) * (storeProduct?.introductoryCycles ?: 1)).toInt()
    }

    fun localizedPrice(): String = storeProduct?.let { it.format(it.price) } ?: "-"
    /**
     * Same as localizedPrice; no separate full price is computed.
     */
    fun localizedFullPrice(): String = localizedPrice()
    fun localizedPeriod(): String = PLYStoreProduct.unit(storeProduct?.period)
    fun localizedTrialDuration(): String = PLYStoreProduct.duration(storeProduct?.freeTrialPeriod)
    fun localizedIntroductoryPrice(): String = storeProduct?.let { p -> p.introductoryPrice?.let { p.format(it) } } ?: "-"
    fun localizedFullIntroductoryPrice(): String = localizedIntroductoryPrice()
    fun localizedIntroductoryPeriod(): String = PLYStoreProduct.unit(storeProduct?.introductoryPeriod)
    fun localizedIntroductoryDuration(): String = storeProduct?.introductoryPeriod?.let { p ->
        val cycles = storeProduct?.introductoryCycles ?: 1
        // One cycle reads as a duration, and more read as "N x unit"; 3 cycles, for example, give
        // "3 x " followed by the period's unit text.
        if (cycles == 1) PLYStoreProduct.duration(p) else "$cycles x ${PLYStoreProduct.unit(p)}"
    } ?: "-"
    /**
     * equivalent takes a number of days, here 1; the week and year versions use 7 and 365.
     */
    fun dailyEquivalentPrice(): String = storeProduct?.equivalent(1.0) ?: "-"
    fun weeklyEquivalentPrice(): String = storeProduct?.equivalent(7.0) ?: "-"
    /**
     * A month is taken as 365/12 days, about 30.42.
     */
    fun monthlyEquivalentPrice(): String = storeProduct?.equivalent(365.0 / 12) ?: "-"
    fun yearlyEquivalentPrice(): String = storeProduct?.equivalent(365.0) ?: "-"
}
