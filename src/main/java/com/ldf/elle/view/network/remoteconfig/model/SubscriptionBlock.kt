/*
 * Gson-read image and link strings; both have defaults, so an absent key leaves it empty.
 */
package com.ldf.elle.view.network.remoteconfig.model

import com.google.gson.annotations.SerializedName

data class SubscriptionBlock(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("link")
    val link: String = "",
)
