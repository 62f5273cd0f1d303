package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.Article
import pf.b_2

/**
 * The articles are declared non-null, while the headers may be null.
 */
data class ArticleResponse(
    @field:b_2("total") val total: Int,
    @field:b_2("r") val articles: List<Article>,
    @field:b_2("mea") val headers: List<Article>?
) : BaseResponse()
