/*
 * Sets up the single download notification channel and builds notifications on it. initChannel
 * registers a low-importance, non-vibrating channel under NOTIFICATION_CHANNEL_ID.
 * createNotificationBuilder returns a builder already tied to that same id, so notifications from
 * it land in this channel. On Android O and later, the channel has to exist before those
 * notifications are posted.
 */
package com.ldf.elle.view.service.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ldf.elle.view.R

class DownloadServiceNotificationManager {

    companion object {

        const val NOTIFICATION_CHANNEL_ID = "elle-download"
        const val NOTIFICATION_CHANNEL_NAME = "Elle Download"

        fun initChannel(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O. On older versions nothing is
            // created, and channel behaviour comes from the builder settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
                channel.enableVibration(false)
                // A null pattern together with disabled vibration keeps the channel silent to the
                // touch.
                channel.vibrationPattern = null
                notificationManager.createNotificationChannel(channel)
            }
        }

        /**
         * The builder is returned unbuilt, so callers can add more settings before calling build
         * and posting.
         */
        fun createNotificationBuilder(
            context: Context,
            title: String,
            content: String,
            progress: Int? = null,
            action: NotificationCompat.Action? = null,
            pendingIntent: PendingIntent? = null,
            ongoing: Boolean = true,
            autoCancel: Boolean = false
        ): NotificationCompat.Builder {
            val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            notificationBuilder.setSmallIcon(R.drawable.icon_batch)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(content)
            action?.let {
                notificationBuilder.addAction(it)
            }
            pendingIntent?.let {
                notificationBuilder.setContentIntent(it)
            }
            // A null progress shows no bar. A value above zero shows a determinate bar out of 100;
            // for example, 45 fills 45 of 100. Zero or a negative value shows an indeterminate
            // bar.
            progress?.let {
                if (it > 0) {
                    notificationBuilder.setProgress(100, it, false)
                } else {
                    notificationBuilder.setProgress(100, 0, true)
                }
            }
            notificationBuilder.setVibrate(null)
            // By default the notification is ongoing and is not dismissed on tap.
            notificationBuilder.setOngoing(ongoing)
            notificationBuilder.setAutoCancel(autoCancel)
            return notificationBuilder
        }
    }
}
