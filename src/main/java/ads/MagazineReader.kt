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

object MagazineReader : ReaderListener {
    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(getApplicationInstance())

    private val connection: CoroutineScope =
        MainScope()

    val downloads: ArrayList<EvdarixDownload>
    val pendingDownloads: ArrayList<EvdarixDownload> = arrayListOf()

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

    fun deleteRecursively(f: File) {
        try {
            f.deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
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
