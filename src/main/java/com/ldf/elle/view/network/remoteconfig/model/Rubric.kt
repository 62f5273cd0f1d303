/*
 * Describes one Gson-built rubric entry that is Serializable and can tell home rubrics apart by
 * their type string.
 */
package com.ldf.elle.view.network.remoteconfig.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Rubric(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("path")
    val path: String = "",
    @SerializedName("showRubric")
    val showRubric: Boolean = false,
    @SerializedName("typeRubric")
    val typeRubric: String
) : Serializable {
    companion object {
        const val KEY = "KEY_RUBRIC"
        const val HOME = "home"
        const val LISTING = "listing"
    }

    /**
     * True only when typeRubric exactly equals "home" (case-sensitive); "listing" or any other
     * value gives false.
     */
    fun isHome(): Boolean = typeRubric == HOME
}
