/*
 * Models a user account as the server returns it: profile fields, newsletter subscriptions and
 * account flags, decoded by Gson key by key.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName
import com.ldf.elle.view.network.model.response.BaseResponse

/**
 * Only id, newsletters, premium, inApp and laUserToken are non-null; every profile field is
 * nullable and may be absent. As a BaseResponse subclass, it can be used wherever that type is
 * expected.
 */
data class User(
    @SerializedName("id") val id: Int,
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("gender") val gender: Int?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("birthDate") val birthDate: String?,
    @SerializedName("magellanStatus") val magellanStatus: Int?,
    @SerializedName("magellanId") val magellanId: String?,
    @SerializedName("newsletters") val newsletters: List<UserNewsletter>,
    @SerializedName("premium") val premium: Boolean,
    @SerializedName("inApp") val inApp: Boolean,
    @SerializedName("laUserToken") val laUserToken: String
) : BaseResponse()
