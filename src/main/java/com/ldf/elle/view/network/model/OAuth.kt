/*
 * Carries a token pair decoded from JSON: a token and its refresh token.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class OAuth(@SerializedName("token") val token: String,
                 @SerializedName("refreshToken") val refreshToken: String)
