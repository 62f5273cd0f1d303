package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.OAuth
import com.ldf.elle.view.network.model.User
import pf.b_2

/**
 * Both oauth and user may be null and need checking before use.
 */
data class LoginResponse(
    @b_2("oauth") var oauth: OAuth? = null,
    @b_2("user") var user: User? = null
) : BaseResponse()
