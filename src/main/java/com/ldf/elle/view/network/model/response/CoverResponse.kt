/*
 * Gson decodes a cover's "img" key into image, alongside its url.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.annotations.SerializedName

data class CoverResponse(
    @SerializedName("img") val image: String,
    @SerializedName("url") val url: String
) : BaseResponse()
