package com.ldf.elle.view.network.model

import com.ldf.elle.view.network.model.response.BaseResponse
import pf.b_2

/**
 * Only id is non-nullable. Every profile field, including gender, may be null.
 */
data class MagellanUser(
    @b_2("id") val id: Int,
    @b_2("firstName") val firstName: String?,
    @b_2("lastName") val lastName: String?,
    @b_2("zipCode") val zipCode: String?,
    @b_2("country") val country: String?,
    @b_2("email") val email: String?,
    @b_2("gender") val gender: Int?,
    @b_2("birthDate") val birthDate: String?
) : BaseResponse()
