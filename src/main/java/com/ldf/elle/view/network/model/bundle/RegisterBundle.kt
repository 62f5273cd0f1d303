package com.ldf.elle.view.network.model.bundle

import pf.b_2

/**
 * Both values are required, and the password is held as plain text.
 */
data class RegisterBundle(
    @field:b_2("email") val email: String,
    @field:b_2("plainPassword") val plainPassword: String
)
