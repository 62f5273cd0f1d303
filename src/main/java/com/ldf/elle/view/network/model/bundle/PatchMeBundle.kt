/*
 * Request body for a partial profile update, where every field defaults to null. With Gson's
 * default settings, null fields are not written, so only the fields that were set reach the JSON.
 * The newsletters map pairs names with on/off flags.
 */
package com.ldf.elle.view.network.model.bundle

import java.util.HashMap
import com.google.gson.annotations.SerializedName

data class PatchMeBundle(
        @field:SerializedName("firstName") val firstName: String? = null,
        @field:SerializedName("lastName") val lastName: String? = null,
        @field:SerializedName("gender") val gender: Int? = null,
        @field:SerializedName("zipCode") val zipCode: String? = null,
        @field:SerializedName("country") val country: String? = null,
        @field:SerializedName("birthDate") val birthDate: String? = null,
        @field:SerializedName("email") val email: String? = null,
        @field:SerializedName("newsletters") val newsletters: HashMap<String, Boolean>? = null
)
