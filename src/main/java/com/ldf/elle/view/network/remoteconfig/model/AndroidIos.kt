/*
 * Holds per-platform string maps read from the "android" and "ios" JSON keys, both empty by
 * default.
 */
package com.ldf.elle.view.network.remoteconfig.model

import com.google.gson.annotations.SerializedName

data class AndroidIos(
    @SerializedName("android") val android: Map<String, String> = emptyMap(),
    @SerializedName("ios") val iOS: Map<String, String> = emptyMap()
)
