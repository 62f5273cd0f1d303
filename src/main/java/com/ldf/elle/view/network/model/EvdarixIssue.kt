package com.ldf.elle.view.network.model

import com.google.android.gms.internal.measurement.g4_2
import pf.b_2

data class EvdarixIssue(
    @b_2("mid") val mid : String, // Evdarix id
    @b_2("number") val number : String,
    @b_2("date") val date : String // Format : 2024-10-03
) {
    /**
     * Recomputed on every read. It falls back to 0 when g4_2.p returns null.
     */
    val dateTimestamp : Long
        get() = g4_2.p(
            date,
            "yyyy-MM-dd"
        )?.time ?: 0
}
