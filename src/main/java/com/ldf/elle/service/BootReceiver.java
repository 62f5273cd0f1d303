/*
 * Asks DataManager to schedule the next background service run when a broadcast arrives, without
 * reading the intent.
 */
package com.ldf.elle.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ldf.elle.manager.DataManager;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent arg1) {
		DataManager.getInstance(context).configureNextServiceIfNeeded(context);
	}
}
