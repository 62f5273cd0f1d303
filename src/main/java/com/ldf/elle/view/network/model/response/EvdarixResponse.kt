package com.ldf.elle.view.network.model.response

import com.ldf.elle.view.network.model.EvdarixIssue
import com.ldf.elle.view.network.model.EvdarixMagazine
import com.google.gson.annotations.SerializedName

data class EvdarixResponse(
    @SerializedName("data") val data: List<EvdarixMagazine>
) : BaseResponse() {

    // Issues of the first magazine, preferring its main version
    val issues: List<EvdarixIssue>?
        get() {
            // An empty data list gives null rather than an empty list.
            if (data.isEmpty()) return null
            val versions = data[0].versions
            // When no version is main, issues come from the first version instead.
            return versions.find { it.isMain }?.issues ?: versions.firstOrNull()?.issues
        }
}
