/*
 * Uncaught exception handler that reports a crash when any frame in the throwable or its causes
 * passes a check, then always hands the throwable to the handler it replaced, if any.
 */
package app.crash

import com.google.android.gms.internal.mlkit_vision_face_bundled.bb_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.cb_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.db_2
import g8.c_2

class CrashHandler(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        var cause: Throwable? = e
        var exception: Throwable? = null

        // Walks the cause chain and reports the crash once a matching frame is found
        outer@ while (cause != null && cause != exception) {
            for (item in cause.stackTrace) {
                if (db_2.c(item)) {
                    bb_2.a(e)

                    cb_2.b(e, c_2.CrashReport).b()
                    break@outer
                }
            }

            exception = cause
            cause = cause.cause
        }

        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        var instance: CrashHandler? = null
    }
}
