package com.jaltevo.gauntlet.godownload

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.jaltevo.gauntlet.godownload.DownloadConstants.downloadScope
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import java.util.Queue

/**
 * Process-wide state. An equal request replaces the earlier map entry, after which cancel no
 * longer reaches the earlier task.
 */
object FileDownloadManager {

    private val taskDataSource = mutableMapOf<FileDownloadRequest, DownloadTask>()
    private var parallelDownloadLimit = FileDownloadManagerConfiguration(parallelDownloadLimit = 3).parallelDownloadLimit

    /**
     * Affects only later enqueue calls; running downloads keep going.
     */
    fun setConfiguration(configuration: FileDownloadManagerConfiguration) {
        parallelDownloadLimit = configuration.parallelDownloadLimit
    }

    /**
     * Incremented when a download starts and decremented inside cancelAction.
     */
    internal var activeDownloads = 0
    internal val taskQueue: Queue<DownloadTask> = LinkedList()

    fun enqueue(request: FileDownloadRequest, fileDownloadListener: FileDownloadListener) {
        val task = DownloadTask(request)
        taskDataSource[request] = task
        task.listeners.add(fileDownloadListener)

        // Frees this task's slot and starts the oldest queued task, notifying that task's own
        // listeners.
        task.cancelAction = {
            task.cancelAction = null
            task.job.cancel()
            activeDownloads--
            taskQueue.poll()?.let { nextTask ->
                activeDownloads++
                nextTask.scope.launch {
                    downloadScope.value
                        .downloadFileFlow(nextTask.request.url, nextTask.request.destination)
                        .conflate()
                        // throttles how often events reach the listeners
                        .onEach { delay(nextTask.request.progressUpdatePeriod) }
                        .collect(DownloadEventCollector(nextTask))
                }
            }
        }

        // Starts immediately while under the limit; otherwise waits in FIFO order.
        if (activeDownloads < parallelDownloadLimit) {
            activeDownloads++
            task.scope.launch {
                // conflate drops stale progress events while the delay runs. Completed or Failed
                // is emitted last, so it still arrives.
                downloadScope.value
                    .downloadFileFlow(task.request.url, task.request.destination)
                    .conflate()
                    // throttles how often events reach the listeners
                    .onEach { delay(task.request.progressUpdatePeriod) }
                    .collect(DownloadEventCollector(task))
            }
        } else {
            // A queued task starts only when some cancelAction polls it.
            taskQueue.offer(task)
        }
    }

    fun cancel(url: String) {
        // filter builds a new map, so removing entries inside the loop doesn't change the map
        // being iterated.
        taskDataSource.filter { (request, _) -> request.url == url }
            .forEach { entry ->
                entry.value.job.cancel()
                entry.value.listeners.forEach { it.onCanceled(entry.value.request) }
                // Keeps a later poll from starting a cancelled download.
                val wasQueued = taskQueue.remove(entry.value)
                // Runs after onCanceled, so the next queued download starts after listeners have
                // heard of the cancel.
                if (!wasQueued) entry.value.cancelAction?.invoke()
                taskDataSource.remove(entry.key)
            }
    }
}

/**
 * Emits 0% first, then a percentage after each chunk, then Completed or Failed. Exceptions become
 * Failed instead of propagating.
 */
internal fun ResponseBody.downloadFileFlow(url: String, destinationFile: File): Flow<DownloadEvent> = flow {
    emit(Downloading(url, 0))
    try {
        byteStream().use { inputStream ->
            FileOutputStream(destinationFile).use { outputStream ->
                val totalBytes = contentLength()
                val buffer = ByteArray(8192)
                var bytes = inputStream.read(buffer)
                var progressBytes = 0L
                while (bytes >= 0) {
                    outputStream.write(buffer, 0, bytes)
                    progressBytes += bytes
                    bytes = inputStream.read(buffer)
                    // Multiplying before dividing keeps the percentage whole, e.g. 100 * 4096 /
                    // 16384 = 25, whereas 4096 / 16384 gives 0.
                    if (totalBytes > 0) emit(Downloading(url, (100 * progressBytes / totalBytes).toInt()))
                }
            }
        }
        // Sent only after both streams are closed, so the file is fully written.
        emit(DownloadCompletedState(url))
    } catch (e: Exception) {
        emit(Failed(url, e))
    }
}

/**
 * The download's request inside the flow too: an error of the request itself (no answer, an HTTP
 * error) becomes Failed and reaches onError like an error while reading, instead of escaping the
 * task's coroutine.
 */
internal fun FileDownloadApi.downloadFileFlow(url: String, destinationFile: File): Flow<DownloadEvent> = flow {
    val body = try {
        downloadFile(url)
    } catch (e: Exception) {
        emit(Failed(url, e))
        return@flow
    }
    emitAll(body.downloadFileFlow(url, destinationFile))
}
