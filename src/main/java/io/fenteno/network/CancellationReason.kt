/*
 * Holds a cancellation reason's code and locale, both optional and null by default.
 */
package io.fenteno.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CancellationReason(
    @Json(name = "code") val code: String? = null,
    @Json(name = "current_locale") val currentLocale: String? = null,
)
