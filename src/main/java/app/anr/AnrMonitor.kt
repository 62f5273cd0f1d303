/*
 * Looks for a not-responding entry with this app's uid among processes in an error state. On a
 * match it serialises the main thread's stack as a JSON array of frame strings and hands it, with
 * the entry's short message, to cb_2.a. lastStack is the only state kept between calls, and every
 * Throwable is routed to CrashShieldRegistry instead of escaping.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import app.ads.DispatchAction
import app.belvera.CrashShieldRegistry
import com.google.android.gms.internal.mlkit_vision_face_bundled.cb_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.db_2
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrMonitor {
    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    val appUid = android.os.Process.myUid()
    @JvmField
    val limiter = DispatchAction(4)
    /**
     * Holds the last trace passed on, compared as a string so that an unchanged stack is not sent
     * twice in a row.
     */
    @JvmField
    var lastStack = ""

    // Passes the main thread's stack on when this process is not responding and the trace has changed.
    @JvmStatic
    fun reportAnr(am: ActivityManager) {
        if (CrashShieldRegistry.isTracked(AnrMonitor::class.java)) return
        try {
            // This list may be null when no process is in an error state, and the null check below
            // covers that case.
            val errorProcessList = am.processesInErrorState
            if (errorProcessList != null) {
                for (i in errorProcessList) {
                    if (i.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && i.uid == appUid) {
                        val mainThread = Looper.getMainLooper().thread
                        val mainStack = mainThread.stackTrace
                        val json = JSONArray().apply { mainStack.forEach { put(it.toString()) } }.toString()
                        if (json != lastStack && db_2.d(mainThread)) {
                            lastStack = json
                            val response = cb_2.a(
                                i.shortMsg,
                                json,
                            )
                            response.b()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            CrashShieldRegistry.reportCrash(
                AnrMonitor::class.java,
                e,
            )
        }
    }
}
