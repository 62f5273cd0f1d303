package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.AstroDaily
import pf.b_2

/**
 * Both the daily list and its date are declared non-null.
 */
data class AstroResponse(
    @field:b_2("astro") val list: List<AstroDaily>,
    @field:b_2("date") val date: String
) : BaseResponse()
