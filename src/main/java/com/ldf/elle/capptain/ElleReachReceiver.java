/*
 * Keeps a push opt-in flag in the private "CapptainNotif" preferences and reports it to the agent
 * as app info under "pushRegister". Toggling the flag always re-sends the app info, so the
 * reported value follows the local one.
 */
package com.ldf.elle.capptain;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.evriza.capptain.android.sdk.CapptainAgent;
import com.evriza.capptain.android.sdk.reach.CapptainReachReceiver;

public class ElleReachReceiver extends CapptainReachReceiver {
	public static boolean isPushEnabled(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"CapptainNotif", Context.MODE_PRIVATE);
		// Defaults to true, so a user who never toggled counts as enabled.
		return sharedPreferences.getBoolean("enable", true);
	}

	public static void sendAppInfoToCapptain(Context context) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("pushRegister", isPushEnabled(context));
		CapptainAgent capptainAgent = CapptainAgent.getInstance(context);
		capptainAgent.sendAppInfo(bundle);
	}

	public static void switchPush(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"CapptainNotif", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Flips the current value, so two calls restore the original setting.
		editor.putBoolean("enable",
				!isPushEnabled(context));
		// apply updates the in-memory preferences at once, so the isPushEnabled read inside
		// sendAppInfoToCapptain already sees the new value.
		editor.apply();

		sendAppInfoToCapptain(context);
	}
}
