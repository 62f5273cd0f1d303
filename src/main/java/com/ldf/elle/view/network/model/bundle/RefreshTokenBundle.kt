/*
 * Request body that carries a refresh token under the key refreshToken.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class RefreshTokenBundle(
        @field:SerializedName("refreshToken") val refreshToken: String
)
