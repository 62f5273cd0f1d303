package com.ldf.elle.view.network.model.bundle

import pf.b_2

/**
 * The refresh token is required and cannot be null.
 */
data class RefreshTokenBundle(
        @field:b_2("refreshToken") val refreshToken: String
)
