/* Stand-in for Capptain reach's broadcast receiver (no registry serves the SDK): receives nothing itself. */
package com.evriza.capptain.android.sdk.reach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CapptainReachReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }
}
