package com.ldf.elle.view.network.model.response

import pf.b_2

/**
 * Both fields are non-null Strings with no defaults, so both must be supplied.
 */
data class CoverResponse(
    @b_2("img") val image: String,
    @b_2("url") val url: String
) : BaseResponse()
