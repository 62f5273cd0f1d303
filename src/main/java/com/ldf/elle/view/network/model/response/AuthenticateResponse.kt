/*
 * Response that holds a required token and refreshToken alongside the inherited code.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.annotations.SerializedName

data class AuthenticateResponse(
        @field:SerializedName("token") val token: String,
        @field:SerializedName("refreshToken") val refreshToken: String
) : BaseResponse()
