/*
 * Accepts each reach data push unconditionally: both the base64 and string handlers ignore their
 * key, type, data and origin and simply return true.
 */
package com.ldf.elle.capptain;

import android.content.Context;

import com.evriza.capptain.android.sdk.reach.CapptainReachDataPushReceiver;

public class CapptainPushReceiver extends CapptainReachDataPushReceiver {

	@SuppressWarnings("unused")
	@Override
	protected Boolean onDataPushBase64Received(Context context, String key,
			byte[] base64Data, String origin) {
		return true;
	}

	@SuppressWarnings("unused")
	@Override
	protected Boolean onDataPushStringReceived(Context context, String type,
			String data) {
		return true;
	}
}
