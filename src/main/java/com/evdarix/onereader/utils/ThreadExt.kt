package com.evdarix.onereader.utils

import android.os.Handler
import android.os.Looper

/**
 * Each call starts a new thread.
 */
fun runOnBGThread(action: () -> Unit) {
    Thread(Runnable {
        action.invoke()
    }).start()
}

/**
 * Always posts, so the action runs later even from the main thread.
 */
fun runOnUiThread(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(Runnable {
        action.invoke()
    })
}
