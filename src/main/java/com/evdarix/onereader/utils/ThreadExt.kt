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

/** The body of runOnBGThread's runnable, as callbacks/ThreadRunnable (kind 0) calls it. */
fun a(action: () -> Unit) = action.invoke()

/** The body of runOnUiThread's posted runnable, as callbacks/ThreadRunnable (other kinds) calls it. */
fun b(action: () -> Unit) = action.invoke()
