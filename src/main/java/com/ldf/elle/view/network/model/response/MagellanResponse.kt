/*
 * Gson decodes a Magellan reply: userId may be null, while mode and magellanUser are declared
 * non-null.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.MagellanUser
import com.google.gson.annotations.SerializedName

data class MagellanResponse(
    @SerializedName("userId") val userId: Int?,
    @SerializedName("mode") val mode: Int,
    @SerializedName("magellan_user") val magellanUser: MagellanUser
) : BaseResponse()
