/*
 * Runs one issue download as a scheduled JobService and acts as the file downloader's listener for
 * it. onStartJob reads the issue JSON and ticket from the job extras, shows a start notification
 * and passes the job parameters to DownloadManager. Each downloader callback finds its
 * DownloadManager operation by matching the request URL to operation.download.downloadUrl. It then
 * updates the download state, the notifications and DownloadManager.downloadListeners, and ends
 * the job with jobFinished from ioScope. Cancelling the SupervisorJob in onStopJob or onDestroy
 * cancels every coroutine still pending in ioScope.
 */
package com.ldf.elle.view.service.download

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.htmlviewer.ZipUtils
import app.util.BackgroundRunner
import com.jaltevo.gauntlet.godownload.FileDownloadListener
import com.jaltevo.gauntlet.godownload.FileDownloadRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ldf.elle.view.network.model.EvdarixIssue
import ads.DownloadRemoveTask
import ads.MagazineReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
class DownloadJobService : JobService(), FileDownloadListener {

    /**
     * A SupervisorJob, so one failing coroutine does not cancel its siblings in ioScope.
     */
    private val job = SupervisorJob()

    private val ioScope = CoroutineScope(Dispatchers.IO + job)
    private val gson = Gson()

    override fun onCanceled(request: FileDownloadRequest) {
        // Only the first operation whose downloadUrl equals the request URL is used, and a
        // callback for an unknown URL does nothing; every callback below does the same lookup.
        val operation = DownloadManager.operations.find { operation -> operation.download.downloadUrl == request.url }
        operation?.let {
            operation.download.state = EvdarixDownload.State.NONE
            val notificationManager = NotificationManagerCompat.from(baseContext)
            // The progress notification was posted under the request's jobId, so this removes it.
            notificationManager.cancel(request.jobId)
            DownloadManager.operations.remove(operation)
            ioScope.launch {
                // false tells the scheduler not to reschedule this job.
                jobFinished(operation.jobParams, false)
            }
        }
    }

    override fun onComplete(request: FileDownloadRequest) {
        val operation = DownloadManager.operations.find { operation -> operation.download.downloadUrl == request.url }
        operation?.let {
            val download = operation.download
            // The downloaded archive is unpacked into the issue folder that the reader opens,
            // then removed
            if (download.localCompleteFile.exists()) {
                try {
                    ZipUtils.unzip(download.localCompleteFile, download.localFile)
                    // The complete file is deleted only after unzip succeeds. On failure the
                    // download ends through onError.
                    download.localCompleteFile.delete()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    onError(request, e)
                    // Leaving the let block skips the DOWNLOADED state and the listener calls
                    // below, so the operation is left for onError.
                    return@let
                }
            }
            operation.download.state = EvdarixDownload.State.DOWNLOADED
            // On this (main) thread: the list holds the issue before the listeners below look it up
            // (the catalogue's full rebind finds it by mid and shows "Lire").
            DownloadRemoveTask(operation.download, 1).invoke()
            DownloadManager.downloadListeners.forEach {
                downloadListener -> downloadListener.onDownloadFinished(operation.download)
            }
            // The operation is removed and the finished notification posted off the main thread;
            // jobFinished follows half a second later.
            ioScope.launch {
                DownloadManager.operations.remove(operation)
                postDownloadFinishedNotification(request.jobId, operation.download)
                delay(500L)
                jobFinished(operation.jobParams, false)
            }
        }
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private fun postDownloadFinishedNotification(
        requestJobId: Int,
        download: EvdarixDownload
    ) {
        // If POST_NOTIFICATIONS is not granted, nothing is cancelled or posted here.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            val notificationManager = NotificationManagerCompat.from(baseContext)
            // Replaces the progress notification, which uses the job id, with one posted under
            // download.notificationId.
            notificationManager.cancel(requestJobId)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("elle://open_magazine/${download.issueMID}")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 0 is shared, but the data URI carries the issue MID, so each issue gets
            // its own PendingIntent; FLAG_UPDATE_CURRENT only refreshes the one for the same
            // issue.
            val pending = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val action = NotificationCompat.Action.Builder(0, "Ouvrir", pending).build()

            val notification = DownloadServiceNotificationManager.createNotificationBuilder(
                baseContext,
                "Téléchargement terminé",
                "Elle n°${download.evdarixIssue.number}",
                action = action,
                pendingIntent = pending,
                ongoing = false,
                autoCancel = true
            )
            notificationManager.notify(null, download.notificationId, notification.build())
        }
    }

    override fun onError(request: FileDownloadRequest, error: Throwable) {
        val operation = DownloadManager.operations.find { operation -> operation.download.downloadUrl == request.url }
        operation?.let {
            // The failed download goes to DownloadManager.cancelDownloadIssue. The job's
            // notification is then removed, and the job ends without a reschedule.
            DownloadManager.cancelDownloadIssue(operation.download)
            ioScope.launch {
                val notificationManager = NotificationManagerCompat.from(baseContext)
                notificationManager.cancel(operation.jobParams.jobId)
                jobFinished(operation.jobParams, false)
            }
        }
    }

    override fun onProgress(request: FileDownloadRequest, progress: Int) {
        val operation = DownloadManager.operations.find { operation -> operation.download.downloadUrl == request.url }
        operation?.let {
            val notificationManager = NotificationManagerCompat.from(baseContext)
            val notification = DownloadServiceNotificationManager.createNotificationBuilder(
                baseContext,
                "Elle n°${operation.download.evdarixIssue.number}",
                "Téléchargement en cours - $progress%",
                progress
            )

            // The progress notification is posted only when notifications are allowed, but the
            // listeners below are told in either case.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(null, request.jobId, notification.build())
            }

            // Example: progress 42 sets DOWNLOADING and stores progress 42; progress 100 sets
            // DOWNLOADED and leaves the stored progress unchanged.
            when (progress) {
                PROGRESS_COMPLETED -> operation.download.state = EvdarixDownload.State.DOWNLOADED
                else -> {
                    operation.download.state = EvdarixDownload.State.DOWNLOADING
                    operation.download.progress = progress
                }
            }

            DownloadManager.downloadListeners.forEach { downloadListener ->
                downloadListener.onDownloadProgress(operation.download, progress)
            }
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // Both extras come from whoever scheduled the job; if the issue JSON is missing, Gson
        // returns null and the block below is skipped.
        val jsonIssuePayload = params.extras.getString(EVDARIX_ISSUE_KEY)
        val ticketMid = params.extras.getString(TICKET_MID_KEY)
        val type = object : TypeToken<EvdarixIssue>() {}.type
        val issue = gson.fromJson<EvdarixIssue>(jsonIssuePayload, type)

        val notification = DownloadServiceNotificationManager.createNotificationBuilder(
            baseContext,
            "Elle n°${issue?.number}",
            "Début du téléchargement",
            0
        )

        if (issue != null && ticketMid != null) {

            // From Android 14, setNotification ties the notification to the job, and the REMOVE
            // policy makes the system drop it when the job ends. Older versions post it directly,
            // if permission allows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                setNotification(
                    params,
                    params.jobId,
                    notification.build(),
                    JobService.JOB_END_NOTIFICATION_POLICY_REMOVE
                )
            } else {
                val notificationManager = NotificationManagerCompat.from(baseContext)
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    notificationManager.notify(null, params.jobId, notification.build())
                }
            }

            if (!MagazineReader.downloadDir.exists()) {
                MagazineReader.downloadDir.mkdirs()
            }

            // The service itself is passed as the FileDownloadListener, so the callbacks above
            // receive this job's events.
            DownloadManager.downloadIssue(issue, ticketMid, params, this@DownloadJobService)
        }
        // Returning true keeps the job running after this method returns; the callbacks end it
        // with jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Cancels pending ioScope work; returning false asks the scheduler not to retry the job.
        job.cancel()
        return false
    }

    companion object {
        const val EVDARIX_ISSUE_KEY = "EVDARIX_ISSUE_KEY"
        const val TICKET_MID_KEY = "TICKET_MID_KEY"
        /**
         * The progress value that onProgress treats as a finished download.
         */
        const val PROGRESS_COMPLETED = 100
    }
}
