/*
 * Response that pairs the AstroDaily entries under key astro with a date string.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.AstroDaily
import com.google.gson.annotations.SerializedName

data class AstroResponse(
    @field:SerializedName("astro") val list: List<AstroDaily>,
    @field:SerializedName("date") val date: String
) : BaseResponse()
