/*
 * Describes one newsletter option decoded from JSON, including ordering and subscription flags.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

/**
 * name and periodicity are var, so they can be reassigned after decoding; the other fields stay
 * fixed.
 */
data class Newsletter(@SerializedName("id") val id: Int,
                      @SerializedName("priority") val priority: Int,
                      @SerializedName("name") var name: String,
                      @SerializedName("periodicity") var periodicity: String,
                      @SerializedName("premium") val premium: Boolean,
                      @SerializedName("optIn") val optIn: Boolean)
