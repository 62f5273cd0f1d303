package com.ldf.elle.view.network.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

data class EvdarixIssue(
    @SerializedName("mid") val mid : String, // Evdarix id
    @SerializedName("number") val number : String,
    @SerializedName("date") val date : String // Format : 2024-10-03
) {
    /**
     * Recomputed on every read. It falls back to 0 when the date does not parse.
     */
    val dateTimestamp : Long
        get() = runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
        }.getOrNull()?.time ?: 0
}
