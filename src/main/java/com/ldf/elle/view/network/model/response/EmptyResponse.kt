/*
 * Carries no body fields and passes its code, -1 unless given, to BaseResponse.
 */
package com.ldf.elle.view.network.model.response

data class EmptyResponse(
    val _code: Int = -1
) : BaseResponse(_code)
