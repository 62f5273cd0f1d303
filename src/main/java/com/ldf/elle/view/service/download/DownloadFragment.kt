/*
 * Gives download screens a shared way to start and cancel issue downloads and to receive download
 * and removal events. download() asks MagazineReader for a ticket on an IO coroutine, then hands
 * the issue to DownloadUseCase or reports a ticket error to DownloadManager. Once its view exists,
 * the fragment registers with DownloadManager and MagazineReader.pendingDownloads; onDestroy
 * unregisters it from both and cancels both scopes.
 */
package com.ldf.elle.view.service.download

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import app.base.BaseFragment
import app.util.logError
import ads.DownloadRemovalListener
import ads.MagazineReader
import com.ldf.elle.view.network.model.EvdarixIssue
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Keep
abstract class DownloadFragment(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes), DownloadManager.DownloadListener, DownloadRemovalListener{

    /**
     * Public main-thread scope, cancelled in onDestroy together with ioScope.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)
    // Uncaught failures of background work are logged
    val ioScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        logError(FirebaseCrashlytics.getInstance(), exception, "DownloadFragment")
    })

    @Keep
    fun download(evdarixIssue: EvdarixIssue): Job {
        // Callers can use the returned Job to wait for or cancel the ticket request; the
        // fragment's onDestroy also cancels it.
        return ioScope.launch {
            val ticketMid = MagazineReader.requestTicketMid(evdarixIssue)
            if (ticketMid != null) {
                DownloadUseCase.invoke(evdarixIssue, ticketMid)
            } else {
                // A null ticket ends the attempt here: no download starts, and DownloadManager is
                // told the ticket could not be created.
                DownloadManager.ticketCreationError(evdarixIssue)
            }
        }
    }
    @Keep
    fun cancelDownload(evdarixDownload: EvdarixDownload) {
        DownloadManager.cancelDownloadIssue(evdarixDownload, true)
    }
    @Keep
    abstract override fun onAllDownloadRemoved()

    @Keep
    abstract override fun onDownloadRemoved(download: EvdarixDownload)

    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.removeDownloadListener(this)
        MagazineReader.pendingDownloads.remove(this)
        uiScope.cancel()
        ioScope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DownloadManager.addDownloadListener(this)
        MagazineReader.pendingDownloads.add(this)
    }
}
