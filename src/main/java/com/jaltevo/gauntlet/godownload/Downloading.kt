/*
 * Event carrying a download's URL and its progress value.
 */
package com.jaltevo.gauntlet.godownload

data class Downloading(
    val url: String,
    val progress: Int
) : DownloadEvent()
