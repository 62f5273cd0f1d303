package com.ldf.elle.view.network.remoteconfig.model

import pf.b_2

/**
 * Both fields default to empty strings, so StaticPage() is always constructible.
 */
data class StaticPage(
    @b_2("title")
    val title: String = "",
    @b_2("url")
    val url: String = ""
)
