/*
 * Tracks magazine downloads as DownloadRecord entries in downloadQueue inside a bound Android
 * service and reacts to per-task callbacks. Each callback finds its record by comparing the
 * download URL with task.d_4, then updates status, byte counts or progress and forwards the event
 * to the listeners. The first matched task start puts the service in the foreground; on completion
 * any encrypted file is decrypted, the download is saved through DownloadRepository and the record
 * is dropped. finishDownload ends a download as failed or cancelled, and both removal paths stop
 * the foreground state once the queue is empty.
 */
package com.ldf.elle.view.service.download

import a.l.a.a_2
import a.l.a.c
import a.l.a.e
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import app.common.util.extension.log
import app.common.util.extension.showToast
import app.crypto.file.EncryptionConfig
import app.crypto.file.FileDecryptor
import app.magazine.client.core.data.DownloadRepository
import app.magazine.client.core.service.download.DownloadNotification
import app.magazine.client.core.service.download.MagazineDownload
import com.ldf.elle.view.ElleApplication
import com.ldf.elle.view.R
import kotlinx.coroutines.runBlocking
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.max

class DownloadService : Service(), a_2 {

    companion object Launcher {

        /**
         * BIND_AUTO_CREATE creates the service if it is not running; the connection then receives
         * the LocalBinder returned by onBind.
         */
        fun bind(context: Context, serviceConnection: ServiceConnection) {
            log("--DownloadService--", "bind: $serviceConnection")
            context.bindService(Intent(context, DownloadService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * totalBytes stays -1 until the fetch-start callback d sets it; downloadedBytes grows in g by
     * each reported increment.
     */
    inner class DownloadRecord(val download: MagazineDownload, val task: c) {
        var totalBytes: Long = -1
        var downloadedBytes: Long = 0
    }

    inner class LocalBinder : Binder()

    /**
     * Set on the first matched task start and cleared in stopForegroundService, so startForeground
     * and the notification listener are set up once per foreground period.
     */
    private var foregroundStarted: kotlin.Boolean = false
    private val downloadQueue: LinkedBlockingQueue<DownloadRecord> = LinkedBlockingQueue()
    private val listeners: ArrayList<DownloadListener> = ArrayList()
    private val listenerLock: Any = Any()
    private val binder: LocalBinder = LocalBinder()

    /**
     * Every queued record with this id has its task cancelled first, then all are dropped and the
     * download is marked ERROR with progress 0. With the defaults this is a failure: a toast shows
     * the issue number, the download is saved and each listener gets onFailed. cancelled = true
     * shows a cancel toast and deletes the download without calling listeners; silent = true skips
     * toasts, repository and listeners.
     */
    fun finishDownload(download: MagazineDownload, cancelled: Boolean = false, silent: Boolean = false) {
        for (record in downloadQueue) {
            if (record.download.id == download.id) {
                // Cancel the dispatcher's calls for the task of this download
                val dispatcher = e.a().b
                val taskId = record.task.c
                // h is incremented before the synchronized block and decremented after it, with
                // i() called last; the finally makes d run on both lists even if b throws.
                dispatcher.h.incrementAndGet()
                val compareTask = c.a_2(taskId)
                synchronized(dispatcher) {
                    val matchedCalls = ArrayList<a.l.a.g.i.e>()
                    val cancelledCalls = ArrayList<a.l.a.g.i.e>()
                    try {
                        dispatcher.b(compareTask, matchedCalls, cancelledCalls)
                    } finally {
                        dispatcher.d(matchedCalls, cancelledCalls)
                    }
                }
                dispatcher.h.decrementAndGet()
                dispatcher.i()
            }
        }

        // Matches by id, while the callbacks below match by URL.
        downloadQueue.removeAll { record -> record.download.id == download.id }
        download.updateStatus(MagazineDownload.Status.ERROR)
        download.progress = 0

        if (!silent) {
            if (!cancelled) {
                applicationContext.showToast(getString(R.string.magazine_download_failure, download.evdarixIssue.number))
                DownloadRepository.save(download)

                for (button in listeners) {
                    button.onFailed(download)
                }
            } else {
                applicationContext.showToast(getString(R.string.magazine_download_canceled))
                DownloadRepository.delete(download)
            }
        }

        if (downloadQueue.size == 0) {
            stopForegroundService()
        }
    }

    fun addListener(downloadServiceListener: DownloadListener) {
        synchronized(listenerLock) {
            listeners.add(downloadServiceListener)
        }
    }

    /**
     * Does nothing unless foreground was started; 1042 is the id passed to startForeground, so
     * this cancel and stopForeground(true) both remove that notification.
     */
    fun stopForegroundService() {
        if (foregroundStarted) {
            foregroundStarted = false
            NotificationManagerCompat.from(baseContext).cancel(1042)
            stopForeground(true)
        }
    }


    /*
     *
     * Lifecycle
     *
     */

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * The check needs the dispatcher's class to be exactly a.l.a.g.h.b, so a subclass also fails
     * and service creation throws IllegalStateException.
     */
    override fun onCreate() {
        super.onCreate()
        val downloadDispatcher = e.a().b
        val manager = if (downloadDispatcher.javaClass == a.l.a.g.h.b::class.java) {
            downloadDispatcher
        } else {
            throw IllegalStateException("The current dispatcher is $downloadDispatcher not DownloadDispatcher exactly!")
        }
        manager.a_8 = max(1, 1)
        log("--DownloadService--", "SERVICE CREATED")
    }

    override fun onDestroy() {
        log("--DownloadService--", "SERVICE DESTROYED")
        super.onDestroy()
    }

    /**
     * The intent is ignored; START_STICKY asks the system to recreate the service after it is
     * killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }


    /*
     *
     * Callbacks
     *
     */

    override fun a(task: c) {
        log("--DownloadService--", "Task start: ${task.d_4}")

        downloadQueue.firstOrNull { el -> el.download.url.equals(task.d_4) }?.let { record ->
            record.download.updateStatus(MagazineDownload.Status.DOWNLOADING)

            // Runs before the listener loop, so the newly added notification listener also
            // receives this onStarted.
            if (!foregroundStarted) {
                foregroundStarted = true
                startForeground(1042, DownloadNotification.createBuilder(baseContext,  "", "", -1).build())
                addListener(DownloadNotification.NotificationListener(baseContext))
            }

            for (button in listeners) {
                button.onStarted(record.download)
            }
        }
    }

    /**
     * COMPLETED finishes the record, SAME_TASK_BUSY is only logged and leaves the record queued,
     * and any other cause ends the download through finishDownload as a failure.
     */
    override fun b(task: c, cause: a.l.a.g.f.a_2, realCause: Exception?) {
        log("--DownloadService--", "Task end: ${task.d_4}")


            when (cause) {
                a.l.a.g.f.a_2.COMPLETED -> {
                    log("--DownloadService--", "Task end: COMPLETED")
                    downloadQueue.firstOrNull { el -> el.download.url.equals(task.d_4) }?.let { record ->
                        if ((record.totalBytes < 1) || (record.downloadedBytes < record.totalBytes)) {
                            /**
                             * Leaves b itself, with the record still queued and its status
                             * unchanged, when totalBytes is below 1 (unset, or 0 from d) or fewer
                             * bytes were counted: totalBytes 1,000 with downloadedBytes 900
                             * returns here.
                             */
                            return
                        }

                        // runBlocking holds the callback's thread until decryption and saving
                        // finish.
                        runBlocking {
                            val download = record.download
                            // The encrypted file is deleted only after decryptTo returns. On
                            // failure the error is printed and the download is finished as
                            // failed.
                            if (download.encryptedFile.exists()) {
                                val decryptor = FileDecryptor(
                                        EncryptionConfig(ElleApplication.instance(),
                                                "0000000000000000000000000000000000",
                                                "00000000000000000000000000000000"),
                                        download.encryptedFile)
                                try {
                                    decryptor.decryptTo(download.decryptedFile)
                                    download.encryptedFile.delete()
                                } catch (ex: Throwable) {
                                    ex.printStackTrace()
                                    // This already marks ERROR, notifies onFailed and removes the
                                    // record, so the success steps below are skipped.
                                    finishDownload(download)
                                    return@runBlocking
                                }
                            }

                            // Also reached when no encrypted file exists, in which case no
                            // decryption runs.
                            record.download.updateStatus(MagazineDownload.Status.DOWNLOADED)
                            DownloadRepository.save(record.download)

                            for (button in listeners) {
                                button.onCompleted(record.download)
                            }

                            downloadQueue.remove(record)

                            if (downloadQueue.size == 0) {
                                stopForegroundService()
                            }
                        }
                    }
                }
                a.l.a.g.f.a_2.SAME_TASK_BUSY -> {
                    log("--DownloadService--", "Task end: ${cause.name}")
                }
                else -> {
                    log("--DownloadService--", "Task end Cause: ${cause.name}")
                    log("--DownloadService--", "Task end Real Cause: ${realCause}")
                    downloadQueue.firstOrNull { el -> el.download.url.equals(task.d_4) }?.let { record ->
                                finishDownload(record.download)
                    }
                }
            }
    }

    /**
     * This and the other callbacks that only log leave records and listeners unchanged.
     */
    override fun c(task: c, blockIndex: Int, contentLength: Long) {
        log("--DownloadService--", "Fetch end: ${task.d_4}")
    }

    /**
     * When task.g is null it is filled from e.a().d using task.c; totalBytes then becomes
     * info.e(), or 0 if nothing was found, and a 0 makes the COMPLETED branch return early.
     */
    override fun d(task: c, blockIndex: Int, contentLength: Long) {
        log("--DownloadService--", "Fetch start: ${task.d_4}")

        downloadQueue.firstOrNull { el -> el.download.url.equals(task.d_4) }?.let { record ->
            if (task.g == null) {
                task.g = e.a().d.get(task.c);
            }
            val info = task.g;
            record.totalBytes =
                if (null == info) {
                    0;
                } else {
                    info.e();
                }
        }
    }

    override fun e(task: c, info: a.l.a.g.e.b) {
        log("--DownloadService--", "Download from breakpoint")
    }

    override fun f(task: c, requestHeaderFields: Map<String, List<String>>) {
        log("--DownloadService--", "Connect trial start")
    }

    /**
     * The percent is truncated: with totalBytes 2,000, increments of 500 then 499 report 25 then
     * 49.
     */
    override fun g(task: c, blockIndex: Int, increaseBytes: Long) {
        downloadQueue.firstOrNull { el -> el.download.url.equals(task.d_4) }?.let { record ->
            record.downloadedBytes += increaseBytes;
            val progress = ((record.downloadedBytes.toFloat() / record.totalBytes.toFloat()) * 100).toInt()

            log("--DownloadService--", "Fetch progress: $progress")
            for ( button in listeners) {
                button.onProgress(record.download, progress)
            }
        }
    }

    override fun h(task: c, info: a.l.a.g.e.b, cause: a.l.a.g.f.b) {
        log("--DownloadService--", "Download from beginning")
    }

    override fun i(task: c, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
        log("--DownloadService--", "Connect end")
    }

    override fun j(task: c, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
        log("--DownloadService--", "Connect trial end: $responseCode")
    }

    override fun k(task: c, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
        log("--DownloadService--", "Connect start")
    }

    /**
     * The service calls onStarted from a, onProgress from g, onCompleted after a complete end in
     * b, and onFailed from finishDownload when neither cancelled nor silent.
     */
    interface DownloadListener {

        fun onCompleted(download: MagazineDownload)

        fun onStarted(download: MagazineDownload)

        fun onFailed(download: MagazineDownload)

        fun onRemoved(download: MagazineDownload)

        fun onProgress(download: MagazineDownload, value: Int)
    }

}
