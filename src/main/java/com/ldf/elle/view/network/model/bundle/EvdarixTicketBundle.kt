/*
 * Gson turns this into a JSON object with the single key issue.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class EvdarixTicketBundle(@SerializedName("issue") val issue: String)
