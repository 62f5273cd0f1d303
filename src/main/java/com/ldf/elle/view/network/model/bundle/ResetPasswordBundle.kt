/*
 * Request body that holds only the email address, under the key email.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class ResetPasswordBundle(
        @field:SerializedName("email") val email: String
)
