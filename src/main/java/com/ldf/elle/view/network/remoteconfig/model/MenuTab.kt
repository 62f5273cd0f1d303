package com.ldf.elle.view.network.remoteconfig.model

import pf.b_2

/**
 * Every field has a default, so MenuTab() builds with no arguments.
 */
data class MenuTab(
    @b_2("id")
    val id: String = "",
    @b_2("title")
    val title: String = "",
    @b_2("type")
    val type: String = "",
    @b_2("path")
    val path: String = "",
    @b_2("url")
    val url: String = "",
    @b_2("icon")
    val icon: Int = 0
)
