/*
 * Gson turns this into a JSON object with the keys username and password.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class LoginBundle(@SerializedName("username") val username: String,
                       @SerializedName("password") val password: String)
