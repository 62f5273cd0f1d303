package com.jaltevo.gauntlet.godownload

/**
 * With a value of 0 or less, every request is queued.
 */
data class FileDownloadManagerConfiguration(val parallelDownloadLimit: Int)
