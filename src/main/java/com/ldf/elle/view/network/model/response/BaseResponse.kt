package com.ldf.elle.view.network.model.response

import pf.b_2

/**
 * The code is mutable and starts at -1 until another value replaces it.
 */
abstract class BaseResponse(
    @field:b_2("code") var code: Int = -1
)
