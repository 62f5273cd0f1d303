package com.jaltevo.gauntlet.godownload

/**
 * Callbacks run on the task's Dispatchers.IO scope, not on the main thread.
 */
interface FileDownloadListener {

    fun onError(request: FileDownloadRequest, error: Throwable)

    fun onComplete(request: FileDownloadRequest)

    /**
     * progress is a percentage of the response's contentLength.
     */
    fun onProgress(request: FileDownloadRequest, progress: Int)

    fun onCanceled(request: FileDownloadRequest)
}
