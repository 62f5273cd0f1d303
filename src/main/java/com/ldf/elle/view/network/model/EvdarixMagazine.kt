/*
 * Holds one magazine as read from JSON, with its Evdarix id and the list of its versions.
 */
package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName

data class EvdarixMagazine(
    @SerializedName("title") val title : String,
    @SerializedName("periodicity") val periodicity : String,
    @SerializedName("mid") val mid : String, // Evdarix id
    @SerializedName("versions") val versions : List<EvdarixVersion>,
)
