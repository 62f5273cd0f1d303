package com.ldf.elle.view.network.model.response

import pf.b_2

/**
 * success is required and has no default value.
 */
data class SuccessResponse(
    @b_2("success") val success: Boolean
) : BaseResponse()
