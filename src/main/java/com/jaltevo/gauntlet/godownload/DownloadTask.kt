package com.jaltevo.gauntlet.godownload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Cancelling job stops everything launched in scope.
 */
class DownloadTask(val request: FileDownloadRequest) {

        val job = Job()

        val scope = CoroutineScope(Dispatchers.IO + job)

        val listeners = arrayListOf<FileDownloadListener>()

        /**
         * Set by enqueue and null before that.
         */
        var cancelAction: (() -> Unit)? = null
    }
