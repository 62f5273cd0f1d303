/*
 * Event carrying a download's URL and its error, which may be null.
 */
package com.jaltevo.gauntlet.godownload

data class Failed(
    val url: String,
    val error: Throwable?
) : DownloadEvent()
