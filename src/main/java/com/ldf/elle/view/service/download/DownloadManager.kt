/*
 * Tracks issue downloads that run inside scheduled jobs and tells registered listeners what
 * happens to them. downloadIssue builds a download record, hands the transfer to
 * FileDownloadManager and queues an Operation pairing the record with its job. The cancel methods
 * stop transfers by URL and drop the matching operations. init must run before any cancel or
 * ticketCreationError call, because the context reference is lateinit. Listener add and remove
 * calls are serialised on lockObject.
 */
package com.ldf.elle.view.service.download

import ads.MagazineReader
import android.app.job.JobParameters
import android.content.Context
import app.util.launchOnMain
import app.util.showToastText
import com.jaltevo.gauntlet.godownload.FileDownloadListener
import com.jaltevo.gauntlet.godownload.FileDownloadManager
import com.jaltevo.gauntlet.godownload.FileDownloadManagerConfiguration
import com.jaltevo.gauntlet.godownload.FileDownloadRequest
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.EvdarixIssue
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

object DownloadManager {

    /**
     * Instances are queued by downloadIssue and removed only by cancelDownloadIssue or
     * cancelAllDownloads.
     */
    class Operation(val download: EvdarixDownload, val jobParams: JobParameters)

    /**
     * The process-wide object holds the context weakly, so it never keeps the context alive.
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: WeakReference<Context>

    /**
     * Only addDownloadListener and removeDownloadListener take this lock.
     */
    private val lockObject: Object = Object()

    /**
     * The queue is thread-safe, so it can be iterated and changed from different threads.
     */
    internal val operations: LinkedBlockingQueue<Operation> = LinkedBlockingQueue()
    internal val downloadListeners: ArrayList<DownloadListener> = ArrayList()

    interface DownloadListener {
        fun onDownloadStarted(download: EvdarixDownload)
        fun onDownloadProgress(download: EvdarixDownload, progress: Int)
        fun onDownloadError(download: EvdarixDownload)
        fun onDownloadInit(download: EvdarixDownload)
        fun onDownloadFinished(download: EvdarixDownload)
    }

    /**
     * Sets up the context, the download library configuration and the notification channel in one
     * call.
     */
    fun init(context: Context) {
        this.context = WeakReference(context)
        FileDownloadManager.setConfiguration(
            FileDownloadManagerConfiguration(1)
        )
        DownloadServiceNotificationManager.initChannel(context)
    }

    fun downloadIssue(
        evdarixIssue: EvdarixIssue,
        ticketMID: String,
        jobParams: JobParameters,
        fileDownloadListener: FileDownloadListener
    ) {
        // The record is new each time, stamped with the current time and already in the
        // DOWNLOADING state.
        val download = EvdarixDownload(evdarixIssue, ticketMID, System.currentTimeMillis(), EvdarixDownload.State.DOWNLOADING)
        // Clears what MagazineReader holds for this download before the transfer starts.
        MagazineReader.removeDownload(download)
        downloadListeners.forEach { it.onDownloadInit(download) }
        // The transfer writes to the ".complete" file, not to localFile, and carries the job id.
        val configuration = FileDownloadRequest(
            download.downloadUrl,
            download.localCompleteFile,
            1000L,
            jobParams.jobId
        )
        FileDownloadManager.enqueue(configuration, fileDownloadListener)
        val operation = Operation(download, jobParams)
        operations.add(operation)
        // onDownloadInit fires before the enqueue, and onDownloadStarted fires only after the
        // operation is queued.
        downloadListeners.forEach { it.onDownloadStarted(operation.download) }
    }

    /**
     * Operations are matched by issueMID, so any record for the same issue works, not only the
     * queued instance.
     */
    fun cancelDownloadIssue(download: EvdarixDownload, fromUser: Boolean = false, fullClear: Boolean = false) {
        operations.forEach operation@{ operation ->
            if (operation.download.issueMID != download.issueMID) {
                return@operation
            }
            FileDownloadManager.cancel(operation.download.downloadUrl)
        }

        // Removal happens after the cancel loop, so every matching transfer is cancelled before
        // its operation is dropped.
        operations.removeAll { it.download.issueMID == download.issueMID }

        // The passed record is reset even when the context is gone or fullClear is set.
        download.state = EvdarixDownload.State.ERROR
        download.progress = 0

        // Without a context, no toast is shown, nothing is removed from MagazineReader and no
        // listener is told.
        val nonNullContext = context.get() ?: return

        if (fullClear) {
            return
        }

        // A failure not caused by the user deletes the stored download and reports
        // onDownloadError. A user cancel keeps the file and notifies no listener.
        if (!fromUser) {
            val message = nonNullContext.getString(R.string.magazine_download_failure, download.evdarixIssue.number)
            nonNullContext.showToastText(message)

            MagazineReader.removeDownload(download)

            downloadListeners.forEach { it.onDownloadError(download) }
        } else {
            val message = nonNullContext.getString(R.string.magazine_download_canceled)
            nonNullContext.showToastText(message)

            MagazineReader.removeDownload(download, removeFile = false)
        }
    }

    /**
     * Stops every queued transfer but neither changes the state of any download record nor
     * notifies any listener.
     */
    fun cancelAllDownloads() {
        val itr = operations.iterator()
        itr.forEach { operation ->
            FileDownloadManager.cancel(operation.download.downloadUrl)
        }
        operations.clear()
    }

    fun addDownloadListener(downloadListener: DownloadListener) {
        synchronized(lockObject) {
            downloadListeners.add(downloadListener)
        }
    }

    fun removeDownloadListener(downloadListener: DownloadListener) {
        synchronized(lockObject) {
            downloadListeners.remove(downloadListener)
        }
    }

    /**
     * The toast is posted to the main thread, while listeners are called on the caller's thread.
     */
    fun ticketCreationError(evdarixIssue: EvdarixIssue) {
        val nonNullContext = context.get()
        if (nonNullContext != null) {
            launchOnMain {
                val message = nonNullContext.getString(R.string.magazine_ticket_failure, evdarixIssue.number)
                nonNullContext.showToastText(message)
            }
        }

        // Listeners get a placeholder record with an empty ticket, a zero timestamp and the ERROR
        // state, even when the context is gone.
        downloadListeners.forEach { it.onDownloadError(EvdarixDownload(evdarixIssue, "", 0L, EvdarixDownload.State.ERROR)) }
    }
}
