/*
 * Wraps the list of Newsletter items that Gson reads from the "data" key.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.Newsletter
import com.google.gson.annotations.SerializedName

data class NewsletterResponse(
    @SerializedName("data") var data: List<Newsletter>
) : BaseResponse()
