// Stand-in for the paywall SDK's store product (what the store answers for a plan), absent from the
// copy: price and currency, billing period and the optional free trial or introductory offer, ISO
// 8601 periods ("P1M", "P7D"); and their texts as the paywall shows them (French unit names).
package io.fenteno.models

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class PLYStoreProduct(
    val price: Double,
    val currency: String,
    val period: String,
    val freeTrialPeriod: String? = null,
    val introductoryPrice: Double? = null,
    val introductoryPeriod: String? = null,
    val introductoryCycles: Int? = null,
) {
    fun format(amount: Double): String = NumberFormat.getCurrencyInstance(Locale.FRANCE)
        .apply { currency = Currency.getInstance(this@PLYStoreProduct.currency) }
        .format(amount).replace('\u00a0', ' ').replace('\u202f', ' ')

    /** Price per [days] days at this product's price and period. */
    fun equivalent(days: Double): String = format(price * days / days(period))

    companion object {
        private val UNITS = mapOf('D' to ("jour" to "jours"), 'W' to ("semaine" to "semaines"), 'M' to ("mois" to "mois"), 'Y' to ("an" to "ans"))
        private val DAYS = mapOf('D' to 1.0, 'W' to 7.0, 'M' to 365.0 / 12, 'Y' to 365.0)

        private fun parse(period: String): Pair<Int, Char>? =
            Regex("P(\\d+)([DWMY])").matchEntire(period)?.let { it.groupValues[1].toInt() to it.groupValues[2][0] }

        /** "P1M" → "mois", "P3M" → "3 mois". */
        fun unit(period: String?): String {
            val (n, u) = period?.let { parse(it) } ?: return "-"
            val (one, many) = UNITS.getValue(u)
            return if (n == 1) one else "$n $many"
        }

        /** "P7D" → "7 jours", "P1M" → "1 mois". */
        fun duration(period: String?): String {
            val (n, u) = period?.let { parse(it) } ?: return "-"
            val (one, many) = UNITS.getValue(u)
            return "$n ${if (n == 1) one else many}"
        }

        fun days(period: String): Double = parse(period)?.let { (n, u) -> n * DAYS.getValue(u) } ?: 1.0
    }
}
