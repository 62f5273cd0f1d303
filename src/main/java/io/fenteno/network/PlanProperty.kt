/*
 * Carries a plan's optional vendor identifier under the vendor_id JSON key.
 */
package io.fenteno.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlanProperty(
    @Json(name = "vendor_id") val vendorId: String? = null
)
