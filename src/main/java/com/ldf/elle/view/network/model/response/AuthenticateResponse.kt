package com.ldf.elle.view.network.model.response

import pf.b_2

/**
 * The token and the refresh token are both declared non-null.
 */
data class AuthenticateResponse(
        @field:b_2("token") val token: String,
        @field:b_2("refreshToken") val refreshToken: String
) : BaseResponse()
