package com.ldf.elle.view.network.remoteconfig.model

import pf.b_2
import java.io.Serializable

data class Rubric(
    @b_2("title")
    val title: String = "",
    @b_2("path")
    val path: String = "",
    @b_2("showRubric")
    val showRubric: Boolean = false,
    @b_2("typeRubric")
    val typeRubric: String
) : Serializable {
    companion object {
        const val KEY = "KEY_RUBRIC"
        const val HOME = "home"
        const val LISTING = "listing"
    }

    /**
     * Exact, case-sensitive match; LISTING or any unknown type counts as not home.
     */
    fun isHome(): Boolean = typeRubric == HOME
}
