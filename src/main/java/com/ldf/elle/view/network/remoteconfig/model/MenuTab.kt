package com.ldf.elle.view.network.remoteconfig.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and any missing field keeps
 * an empty string or zero.
 */
data class MenuTab(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("path")
    val path: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("icon")
    val icon: Int = 0
)
