/*
 * Carries one user profile read from JSON and typed as a BaseResponse.
 */
package com.ldf.elle.view.network.model

import com.ldf.elle.view.network.model.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable and every other field is nullable, so missing profile data stays null;
 * gender arrives as a number and birthDate as a string.
 */
data class MagellanUser(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("gender") val gender: Int?,
    @SerializedName("birthDate") val birthDate: String?
) : BaseResponse()
