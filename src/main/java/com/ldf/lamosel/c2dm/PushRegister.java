/*
 * Keeps push state in the private preferences file "lamosel_push": the enabled flag, which
 * defaults to true, and the registration id with its sender. checkPushRegister and setEnabled
 * decide whether to ask the push service to register or unregister. The service answers later
 * through PushReceiver, and onRegistration records that answer.
 */
package com.ldf.lamosel.c2dm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ldf.lamosel.R;

/**
 * Registration with the push service (C2DM): registers when pushes are enabled and the device has
 * no registration id yet, unregisters when they are switched off, and keeps the id the service
 * answers (through PushReceiver). The sender id is lamosel_c2dm_sender.
 */
public class PushRegister {
	private static final PushRegister instance = new PushRegister();
	private static final String PREFS = "lamosel_push";

	public static PushRegister getInstance() {
		return instance;
	}

	public void checkPushRegister(Activity activity) {
		Context c = activity.getApplicationContext();
		if (isEnabled(c) && getRegistrationId(c) == null) register(c);
	}

	public boolean isEnabled(Context c) {
		return prefs(c).getBoolean("enabled", true);
	}

	public void setEnabled(Context c, boolean enabled) {
		prefs(c).edit().putBoolean("enabled", enabled).apply();
		if (enabled) {
			if (getRegistrationId(c) == null) register(c);
		} else if (getRegistrationId(c) != null) {
			// Sent only while an id is stored; the id stays stored until the service's answer
			// reaches onRegistration.
			c.startService(new Intent("com.google.android.c2dm.intent.UNREGISTER").setPackage("com.google.android.gsf")
					.putExtra("app", PendingIntent.getBroadcast(c, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
		}
	}

	public String getRegistrationId(Context c) {
		return prefs(c).getString("registration_id", null);
	}

	void register(Context c) {
		try {
			// The "app" extra is a pending intent that identifies this app to the push service.
			// Exceptions from startService are caught, so register never throws to its caller.
			c.startService(new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf")
					.putExtra("app", PendingIntent.getBroadcast(c, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
					.putExtra("sender", c.getString(R.string.lamosel_c2dm_sender)));
		} catch (RuntimeException e) {
			// no push service on this device: nothing to register with
		}
	}

	void onRegistration(Context c, String senderId, String registrationId, boolean unregistered) {
		SharedPreferences.Editor e = prefs(c).edit();
		// An unregistration, or an answer without an id, clears the stored id, so the next
		// checkPushRegister registers again while pushes stay enabled. The sender entry is written
		// only with an id.
		if (unregistered || registrationId == null) e.remove("registration_id");
		else e.putString("registration_id", registrationId).putString("sender", senderId);
		e.apply();
	}

	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
