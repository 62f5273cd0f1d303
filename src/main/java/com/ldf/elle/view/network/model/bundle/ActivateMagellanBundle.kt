/*
 * Gson turns this into a JSON object with the keys magellanId and mode.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class ActivateMagellanBundle(@SerializedName("magellanId") val magellanId: String,
                                  @SerializedName("mode") val mode: Int)
