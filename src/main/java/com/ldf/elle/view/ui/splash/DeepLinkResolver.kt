package com.ldf.elle.view.ui.splash

import android.content.BroadcastReceiver
import android.content.Context

/**
 * Keeps the broadcast receiver that waits for a deferred deep link while the splash screen shows,
 * and lets it go once the splash screen has done its work.
 */
object DeepLinkResolver {
    private var registration: Pair<Context, BroadcastReceiver>? = null

    fun destroyReceiver() {
        registration?.let { (context, receiver) -> context.unregisterReceiver(receiver) }
        registration = null
    }
}
