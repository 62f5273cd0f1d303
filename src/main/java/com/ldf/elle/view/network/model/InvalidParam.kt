package com.ldf.elle.view.network.model

import pf.b_2

/**
 * All three fields are non-null and have no defaults.
 */
data class InvalidParam(
    @b_2("name") val name: String,
    @b_2("type") val type: String,
    @b_2("title") val title: String
)
