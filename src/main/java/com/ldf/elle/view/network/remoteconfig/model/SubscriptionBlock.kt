package com.ldf.elle.view.network.remoteconfig.model

import pf.b_2

/**
 * Both fields default to empty strings, so either may be blank.
 */
data class SubscriptionBlock(
    @b_2("img")
    val img: String = "",
    @b_2("link")
    val link: String = "",
)
