/*
 * Posts each task to the main looper's queue, so tasks run in posting order once the current
 * message has finished.
 */
package app.network

import android.os.Handler
import android.os.Looper

/**
 * Runs queued tasks one by one on the main thread, after the current frame's work, so a tap's
 * handling does not run inside the list's own click dispatch.
 */
class StateHolder {
    private val handler = Handler(Looper.getMainLooper())

    fun enqueue(task: Runnable) {
        handler.post(task)
    }
}
