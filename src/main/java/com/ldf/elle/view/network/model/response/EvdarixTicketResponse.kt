/*
 * Gson reads a single "mid" string from the ticket response body.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.annotations.SerializedName

data class EvdarixTicketResponse(
    @SerializedName("mid") val mid: String
) : BaseResponse()
