/*
 * Gson turns this into a JSON object carrying the current and the new password.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property newPassword is written under the JSON key plainPassword, not newPassword.
 */
data class ChangePasswordBundle(@SerializedName("currentPassword") val currentPassword: String,
                                @SerializedName("plainPassword") val newPassword: String)
