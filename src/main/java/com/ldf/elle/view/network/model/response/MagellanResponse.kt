package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.MagellanUser
import pf.b_2

/**
 * userId is nullable, while mode and magellanUser are always required.
 */
data class MagellanResponse(
    @b_2("userId") val userId: Int?,
    @b_2("mode") val mode: Int,
    @b_2("magellan_user") val magellanUser: MagellanUser
) : BaseResponse()
