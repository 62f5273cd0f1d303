package ads

import android.app.Activity
import android.content.SharedPreferences
import com.batch.android.Batch
import android.preference.PreferenceManager
import androidx.core.app.NotificationManagerCompat
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.EvdarixIssue
import com.ldf.elle.view.network.model.response.EvdarixTicketResponse
import com.ldf.elle.view.service.download.EvdarixDownload
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import java.io.File
import app.util.BackgroundRunner
import app.util.fromJsonArray
import app.util.getApplicationInstance
import app.util.showToastText
import app.util.toJson2
import oa.PushRegistrar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import api.NetworkApiClient
import com.ldf.elle.view.network.model.response.EvdarixResponse

object MagazineReader : ReaderListener {
    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(getApplicationInstance())

    private val connection: CoroutineScope =
        MainScope()

    @JvmField
    val downloads: ArrayList<EvdarixDownload>
    /** Screens told when downloads are removed; they add and remove themselves. */
    @JvmField
    val pendingDownloads: ArrayList<DownloadRemovalListener> = arrayListOf()

    /**
     * Restores the list saved by saveDownloads under the same key; with nothing saved it starts
     * empty.
     */
    init {
        val json = prefs.getString("DOWNLOADS", null)
        downloads = if (json == null) arrayListOf() else {
            @Suppress("UNCHECKED_CAST")
            (fromJsonArray(EvdarixDownload::class.java, json) as ArrayList<EvdarixDownload>)
        }
    }

    fun findDownloadByMid(mid: String): EvdarixDownload? {
        downloads.forEach { download ->
            if (download.issueMID == mid) {
                return download
            }
        }
        return null
    }

    /**
     * Writes the whole list as JSON. Errors are only printed, so a failed save leaves the
     * previously stored list in place.
     */
    @JvmStatic
    fun saveDownloads() {
        try {
            prefs.edit().putString("DOWNLOADS", downloads.toJson2()).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null whenever the response is not a ticket response.
     */
    suspend fun requestTicketMid(issue: EvdarixIssue): String? {
        val response = NetworkApiClient.instance.requestByName(issue.mid)
        if (response is EvdarixTicketResponse) {
            return response.mid
        }
        return null
    }

    @JvmStatic
    lateinit var downloadDir: File

    fun openDownloadedIssue(activity: Activity, download: EvdarixDownload) {
        val notificationManager = NotificationManagerCompat.from(activity)

        notificationManager.cancel(download.notificationId)

        // A missing file means the entry is stale, so it is dropped and the shortened list is
        // persisted instead of opening the reader.
        if (!download.localFile.exists()) {
            activity.showToastText(activity.getString(R.string.magazine_error))
            BackgroundRunner.launch {
                downloads.remove(download)
                saveDownloads()
            }
            return
        }

        val settings = ReaderSettings().apply {
            textToSpeechEnabled = true
        }

        val source = XmlPdfReaderDataSource(settings)
        source.init(getApplicationInstance(), download.localFile.absolutePath)

        // This object is passed as the listener, so the reader's close button reaches
        // onCloseButtonClickListener.
        val intent = OneReaderActivity.newIntent(activity, settings, source, this, PushRegistrar(source))

        activity.startActivity(intent)

        // Keep in-app messages from showing while the reader is open
        Batch.Messaging.setDoNotDisturbEnabled(true)
        Batch.Profile.trackEvent("open_reader")
    }

    /**
     * The issues of the app's magazine title in the reader's catalogue (52 issues per version),
     * or null when the catalogue could not be read.
     */
    suspend fun loadCatalogIssues(): List<EvdarixIssue>? {
        val response = NetworkApiClient.instance.fetchEvdarixCatalog(listOf("6bae177c-6754-48bd-97ff-46bdaf3bdf6e"), 52)
        return (response as? EvdarixResponse)?.issues
    }

    @JvmStatic
    fun deleteRecursively(f: File) {
        try {
            f.deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops the entry for this issue, resets the download to NONE when one was dropped, tells the
     * listeners and, unless removeFile is false, deletes its files.
     */
    fun removeDownload(download: EvdarixDownload, removeFile: Boolean = true) {
        val removed = downloads.removeAll(EvdarixDownloadFilter(download, 0))
        saveDownloads()
        // The state is reset to NONE only when an entry was removed.
        if (removed) {
            download.state = EvdarixDownload.State.NONE
        }
        // The size is read once, so listeners added during notification are not called.
        val size = pendingDownloads.size
        for (i in 0 until size) {
            pendingDownloads[i].onDownloadRemoved(download)
        }
        if (removeFile) {
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            // Files are deleted only if the directory exists after mkdirs and is writable.
            if (downloadDir.isDirectory && downloadDir.canWrite()) {
                deleteRecursively(download.localFile)
                deleteRecursively(download.localCompleteFile)
            }
        }
    }

    /**
     * Files, the in-memory list and the saved list are all cleared before listeners are told; the
     * folder is then recreated for later downloads.
     */
    fun removeAllDownloads() {
        deleteRecursively(downloadDir)
        downloads.clear()
        saveDownloads()
        val size = pendingDownloads.size
        for (i in 0 until size) {
            pendingDownloads[i].onAllDownloadRemoved()
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }
    }

    /**
     * Undoes the do-not-disturb set in openDownloadedIssue.
     */
    override fun onCloseButtonClickListener() {
        // Let in-app messages show again
        Batch.Messaging.setDoNotDisturbEnabled(false)
    }
}
