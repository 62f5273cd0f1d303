/*
 * Replaces the system notification the reach SDK prepares with one built here. Only the prepared
 * notification's content and delete intents are kept, while the title, text and ticker come from
 * the reach content, and the result is posted directly through the NotificationManager.
 */
package com.ldf.elle.capptain;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.ldf.elle.R;
import com.evriza.capptain.android.sdk.reach.CapptainDefaultNotifier;
import com.evriza.capptain.android.sdk.reach.CapptainReachInteractiveContent;

public class CapptainNotifierSystem extends CapptainDefaultNotifier {
	private Context mContext;

	public CapptainNotifierSystem(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected boolean onNotificationPrepared(Notification systemNotification,
			CapptainReachInteractiveContent content) {

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
		notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify);
		notificationBuilder.setContentIntent(systemNotification.contentIntent);
		notificationBuilder.setDeleteIntent(systemNotification.deleteIntent);
		// A value of -1 sets every default bit, so sound, vibration and lights all follow the
		// device defaults.
		notificationBuilder.setDefaults(-1);
		notificationBuilder.setContentTitle(content.getNotificationTitle());
		notificationBuilder.setContentText(content.getNotificationMessage());
		notificationBuilder.setTicker(content.getNotificationTitle());

		// Reassigning the parameter leaves the SDK's prepared object unchanged; only this rebuilt
		// notification is posted below.
		systemNotification = notificationBuilder.build();

		// Content that is not closeable gets FLAG_NO_CLEAR, so a clear-all leaves it in place.
		if (!content.isNotificationCloseable()) {
			systemNotification.flags |= Notification.FLAG_NO_CLEAR;
		}

		((NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
						getNotificationId(content), systemNotification);

		// The notification is posted here, so the SDK must not post it again
		return false;
	}
}
