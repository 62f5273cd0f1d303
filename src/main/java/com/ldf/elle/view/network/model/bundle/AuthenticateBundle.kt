/*
 * Gson turns this into a JSON object with the snake_case keys app_id and app_secret.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class AuthenticateBundle(@SerializedName("app_id") val appId: String,
                              @SerializedName("app_secret") val appSecret: String)
