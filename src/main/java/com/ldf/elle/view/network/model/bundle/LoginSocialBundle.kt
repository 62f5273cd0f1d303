/*
 * Gson turns this into a JSON object with the keys token_type and token.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class LoginSocialBundle(@SerializedName("token_type") val tokenType: String,
                             @SerializedName("token") val token: String)
