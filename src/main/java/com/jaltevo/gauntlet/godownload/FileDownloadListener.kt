package com.jaltevo.gauntlet.godownload

/**
 * Callbacks run on the main thread (Dispatchers.Main); onComplete and onError then free the task's slot.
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
