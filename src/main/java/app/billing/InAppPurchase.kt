/*
 * Immutable record of a purchase event's name, amount and Currency.
 */
package app.billing

import java.util.Currency

data class InAppPurchase(
    val eventName: String,
    val amount: Double,
    val currency: Currency
)
