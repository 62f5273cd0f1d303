/*
 * Pairs a title with a URL read by Gson from same-named keys, both empty when absent.
 */
package com.ldf.elle.view.network.remoteconfig.model

import com.google.gson.annotations.SerializedName

data class StaticPage(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = ""
)
