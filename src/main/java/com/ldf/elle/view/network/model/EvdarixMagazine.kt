package com.ldf.elle.view.network.model

import pf.b_2

/**
 * Unlike the home page lists, versions is non-null with no default.
 */
data class EvdarixMagazine(
    @b_2("title") val title : String,
    @b_2("periodicity") val periodicity : String,
    @b_2("mid") val mid : String, // Evdarix id
    @b_2("versions") val versions : List<EvdarixVersion>,
)
