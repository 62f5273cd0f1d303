package com.ldf.elle.view.network.remoteconfig.model

import pf.b_2

/**
 * Both maps default to empty, so either may be omitted.
 */
data class AndroidIos(
    @b_2("android") val android: Map<String, String> = emptyMap(),
    @b_2("ios") val iOS: Map<String, String> = emptyMap()
)
