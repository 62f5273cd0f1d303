package com.jaltevo.gauntlet.godownload

import java.io.File

/**
 * Equality covers all fields, including jobId, because requests are map keys.
 */
data class FileDownloadRequest(
    val url: String,
    val destination: File,
    val progressUpdatePeriod: Long = DEFAULT_UPDATE_PERIOD,
    val jobId: Int,
) {

    companion object {

        /**
         * Milliseconds, passed to delay between delivered events.
         */
        const val DEFAULT_UPDATE_PERIOD = 300L
    }
}
