// Stand-in: the magazine-client library's download notification (app.magazine.client.core.service.
// download.DownloadNotification): the builder is the program's DownloadServiceNotificationManager
// one; the listener shows each download's progress and end in notification 1042.
package app.magazine.client.core.service.download

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ldf.elle.view.R
import com.ldf.elle.view.service.download.DownloadService
import com.ldf.elle.view.service.download.DownloadServiceNotificationManager

object DownloadNotification {
    const val NOTIFICATION_ID = 1042

    fun createBuilder(context: Context, title: String, content: String, progress: Int): NotificationCompat.Builder {
        DownloadServiceNotificationManager.initChannel(context)
        return DownloadServiceNotificationManager.createNotificationBuilder(context, title, content, progress)
    }

    class NotificationListener(private val context: Context) : DownloadService.DownloadListener {
        private fun show(download: MagazineDownload, content: String, progress: Int) {
            val title = context.getString(R.string.magazine_download_issue) + " " + download.evdarixIssue.number
            try {
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, createBuilder(context, title, content, progress).build())
            } catch (e: SecurityException) {
                // No notification permission: nothing is shown.
            }
        }

        override fun onStarted(download: MagazineDownload) = show(download, "", 0)

        override fun onProgress(download: MagazineDownload, value: Int) = show(download, "$value %", value)

        override fun onCompleted(download: MagazineDownload) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }

        override fun onFailed(download: MagazineDownload) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }

        override fun onRemoved(download: MagazineDownload) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }
    }
}
