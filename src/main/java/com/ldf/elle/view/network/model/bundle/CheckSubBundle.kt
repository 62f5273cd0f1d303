/*
 * Gson turns this into a JSON object with the keys email, lastName and magellanId, all non-null
 * strings.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class CheckSubBundle(@SerializedName("email") val email: String,
                          @SerializedName("lastName") val lastName: String,
                          @SerializedName("magellanId") val magellanId: String)
