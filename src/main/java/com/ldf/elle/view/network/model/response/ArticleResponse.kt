/*
 * Response holding a total count, the articles read from key r, optional headers read from key
 * mea, and the inherited code.
 */
package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.Article
import com.google.gson.annotations.SerializedName

data class ArticleResponse(
    @field:SerializedName("total") val total: Int,
    @field:SerializedName("r") val articles: List<Article>,
    @field:SerializedName("mea") val headers: List<Article>?
) : BaseResponse()
