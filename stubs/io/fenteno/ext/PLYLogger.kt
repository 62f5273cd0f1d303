// Stand-in for the Fenteno paywall SDK (io.fenteno.ext): the SDK's logger, writing to
// android.util.Log under the tag "Fenteno" at or above [PLYLogger.level].
package io.fenteno.ext

import android.util.Log

object PLYLogger {
    private const val TAG = "Fenteno"

    /** Messages below this level are dropped. */
    @JvmStatic
    var level: LogLevel = LogLevel.WARN

    @JvmStatic @JvmOverloads
    fun d(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.DEBUG)

    @JvmStatic @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.INFO)

    @JvmStatic @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.WARN)

    @JvmStatic @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.ERROR)

    /** The SDK's own diagnostics: debug level unless told otherwise. */
    @JvmStatic @JvmOverloads
    fun internalLog(message: String, throwable: Throwable? = null, logLevel: LogLevel = LogLevel.DEBUG) =
        log(message, throwable, logLevel)

    private fun log(message: String, throwable: Throwable?, logLevel: LogLevel) {
        if (logLevel < level) return
        when (logLevel) {
            LogLevel.DEBUG -> Log.d(TAG, message, throwable)
            LogLevel.INFO -> Log.i(TAG, message, throwable)
            LogLevel.WARN -> Log.w(TAG, message, throwable)
            LogLevel.ERROR -> Log.e(TAG, message, throwable)
        }
    }
}
