/*
 * Request body for sign-up holding an email and plain password, both required.
 */
package com.ldf.elle.view.network.model.bundle

import com.google.gson.annotations.SerializedName

data class RegisterBundle(
    @field:SerializedName("email") val email: String,
    @field:SerializedName("plainPassword") val plainPassword: String
)
