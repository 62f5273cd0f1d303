/*
 * Writes debug, info and error log lines that share one format.
 */
package app.util

import android.util.Log

/**
 * Log lines tagged by [tag] and prefixed by the class of the object that writes them.
 */
object Logger2 {
    /**
     * A ZoomAttacher source with the message "x" gives "ZoomAttacher: x"; a null source gives
     * "null: x".
     */
    private fun line(source: Any?, message: String?) = "${source?.javaClass?.simpleName}: $message"

    @JvmStatic
    fun log(tag: String, source: Any?, message: String?) {
        Log.d(tag, line(source, message))
    }

    @JvmStatic
    fun i(tag: String, source: Any?, message: String?) {
        Log.i(tag, line(source, message))
    }

    @JvmStatic
    fun logError(tag: String, source: Any?, message: String?) {
        Log.e(tag, line(source, message))
    }
}
