/*
 * Abstract parent that adds a mutable code field, read from key code, to each response.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.annotations.SerializedName

abstract class BaseResponse(
    @field:SerializedName("code") var code: Int = -1
)
