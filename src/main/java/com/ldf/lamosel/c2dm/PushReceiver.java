/*
 * Dispatches on the broadcast's action: a registration answer goes to PushRegister.onRegistration,
 * a message becomes a notification, and any other action is ignored. Messages are dropped while
 * pushes are off or while either target name is unset on the instance that receives them.
 */
package com.ldf.lamosel.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's broadcasts (C2DM): a registration answer stores the registration id
 * (PushRegister), a message shows a notification that opens the class set by the app
 * (setmPackageName / setmClassName) with the message's extras. Subclasses give the sender id.
 */
public class PushReceiver extends BroadcastReceiver {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final String senderId;
	private String mPackageName;
	private String mClassName;

	public PushReceiver(String senderId) {
		this.senderId = senderId;
	}

	public void setmPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setmClassName(String className) {
		mClassName = className;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (REGISTRATION.equals(intent.getAction())) {
			// Any "unregistered" extra, whatever its value, marks the answer as an unregistration.
			PushRegister.getInstance().onRegistration(context, senderId, intent.getStringExtra("registration_id"), intent.getStringExtra("unregistered") != null);
		} else if (RECEIVE.equals(intent.getAction()) && PushRegister.getInstance().isEnabled(context) && mPackageName != null && mClassName != null) {
			// NEW_TASK is needed to start an activity from outside an activity; copying all the
			// push's extras passes its data to the opened class.
			Intent open = new Intent().setComponent(new ComponentName(mPackageName, mClassName)).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String text = intent.getStringExtra("message");
			// Uses the app's own icon and label, with empty text when the push has no message.
			// Request code 0 with FLAG_UPDATE_CURRENT, and an id from the class name's hash, mean
			// each new push replaces the previous notification and its extras.
			Notification n = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
					.setContentText(text == null ? "" : text)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mClassName.hashCode(), n);
		}
	}
}
