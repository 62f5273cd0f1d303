/*
 * Gson reads one "success" flag from the response body into this class.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.annotations.SerializedName

data class SuccessResponse(
    @SerializedName("success") val success: Boolean
) : BaseResponse()
