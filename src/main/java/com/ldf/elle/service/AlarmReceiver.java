/*
 * Starts DownloaderService each time this receiver gets a broadcast, and the content of the
 * incoming intent is ignored.
 */
package com.ldf.elle.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	private Context mContext;

	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent arg1) {
		mContext = context;

		Intent i = new Intent(mContext, DownloaderService.class);
		mContext.startService(i);
	}
}
