package com.ldf.elle.view.network.model.bundle

import pf.b_2

/**
 * Only the email is needed, and it cannot be null.
 */
data class ResetPasswordBundle(
        @field:b_2("email") val email: String
)
