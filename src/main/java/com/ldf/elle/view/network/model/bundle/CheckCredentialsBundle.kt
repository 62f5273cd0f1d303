/*
 * Gson turns this into a JSON object with the keys email and password.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class CheckCredentialsBundle(@SerializedName("email") val email: String,
                                  @SerializedName("password") val password: String)
