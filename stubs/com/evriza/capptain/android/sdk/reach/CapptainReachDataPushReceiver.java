/* Stand-in for Capptain reach's data-push receiver (no registry serves the SDK): hands a string or
 * base64 data push of the intent to the subclass's hooks. */
package com.evriza.capptain.android.sdk.reach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

public abstract class CapptainReachDataPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String category = intent.getStringExtra("category");
        String body = intent.getStringExtra("body");
        if (body == null) return;
        if ("base64".equals(intent.getStringExtra("type"))) onDataPushBase64Received(context, category, Base64.decode(body, Base64.DEFAULT), body);
        else onDataPushStringReceived(context, category, body);
    }

    protected abstract Boolean onDataPushStringReceived(Context context, String category, String body);

    protected abstract Boolean onDataPushBase64Received(Context context, String category, byte[] decodedBody, String encodedBody);
}
