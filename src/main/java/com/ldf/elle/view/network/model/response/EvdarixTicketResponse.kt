package com.ldf.elle.view.network.model.response

import pf.b_2

/**
 * mid is a non-null String and has no default value.
 */
data class EvdarixTicketResponse(
    @b_2("mid") val mid: String
) : BaseResponse()
