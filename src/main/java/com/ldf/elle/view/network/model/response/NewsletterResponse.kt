package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.Newsletter
import pf.b_2

/**
 * data is mutable and non-null, with no default value.
 */
data class NewsletterResponse(
    @b_2("data") var data: List<Newsletter>
) : BaseResponse()
