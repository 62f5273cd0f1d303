/*
 * Holds the optional properties of an event, each bound to a snake_case JSON key, and turns itself
 * into a plain map. toMap serializes through a fresh Moshi instance and parses that JSON back into
 * a map.
 */
package io.fenteno.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import io.fenteno.views.toMap
import org.json.JSONObject

@JsonClass(generateAdapter = true)
@Keep
data class EventProperties(
    @Json(name = "error") val error: ErrorProperties? = null,
    @Json(name = "transaction") val transaction: TransactionProperty? = null,
    @Json(name = "url") val url: UrlProperty? = null,
    @Json(name = "payment") val payment: TransactionPayment? = null,
    @Json(name = "product") val product: ProductProperty? = null,
    @Json(name = "displayed_presentation") val displayedPresentation: String? = null,
    @Json(name = "plan") val plan: PlanProperty? = null,
    @Json(name = "presentation") val presentation: PresentationProperty? = null,
    @Json(name = "reason") val cancellationReason: CancellationReason? = null,
    @Json(name = "deeplink") val deeplink: DeeplinkProperty? = null
) {
    fun toMap(): Map<String, Any>? {
        return try {
            // Serialize with a plain Moshi instance, then convert the JSON into a map
            val json = Moshi.Builder().build().adapter(EventProperties::class.java).toJson(this)
            // Moshi's default writer drops null values, so properties left null are absent from
            // the resulting map rather than present with a null value.
            JSONObject(json).toMap()
        } catch (e: Exception) {
            // Any failure while serializing or parsing yields null instead of an exception, so
            // callers must handle a missing map.
            null
        }
    }
}
