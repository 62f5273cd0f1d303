package com.ldf.elle.view.network.model.bundle

import java.util.HashMap
import pf.b_2

/**
 * Every field is optional and defaults to null, so callers can set only the fields they change.
 */
data class PatchMeBundle(
        @field:b_2("firstName") val firstName: String? = null,
        @field:b_2("lastName") val lastName: String? = null,
        @field:b_2("gender") val gender: Int? = null,
        @field:b_2("zipCode") val zipCode: String? = null,
        @field:b_2("country") val country: String? = null,
        @field:b_2("birthDate") val birthDate: String? = null,
        @field:b_2("email") val email: String? = null,
        @field:b_2("newsletters") val newsletters: HashMap<String, Boolean>? = null
)
