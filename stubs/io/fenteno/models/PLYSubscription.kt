// Stand-in for the paywall SDK's subscription model (io.fenteno.models), absent from the copy: one
// subscription of the user as the backend lists it (PLYSubscriptionResponse), with its plan and
// next renewal (ISO 8601).
package io.fenteno.models

import android.content.Context
import com.squareup.moshi.Json
import io.fenteno.views.toDate

data class PLYSubscription(
    @Json(name = "plan") val plan: PLYPlan = PLYPlan(),
    @Json(name = "next_renewal_at") val nextRenewalAt: String? = null,
) {
    /** The next renewal day in the user's date format; null when the backend gave none. */
    fun getFormattedRenewalDate(context: Context): String? =
        nextRenewalAt?.let { android.text.format.DateFormat.getDateFormat(context).format(it.toDate()) }
}
