/*
 * Gson decodes a login reply into nullable oauth and user objects, each null when its key is
 * absent.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.OAuth
import com.ldf.elle.view.network.model.User
import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("oauth") var oauth: OAuth? = null,
    @SerializedName("user") var user: User? = null
) : BaseResponse()
