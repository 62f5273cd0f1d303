/*
 * Records keys whose work threw and hands the throwable on for reporting; enabled gates both
 * steps, and isTracked answers from the same set.
 */
package app.belvera

import com.google.android.gms.internal.mlkit_vision_face_bundled.bb_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.cb_2
import report.ReportType
import sdk.SdkSettings
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldRegistry {
    @JvmField
    var enabled = false

    /**
     * Weak keys let an entry disappear once its object is otherwise unreachable, so tracking never
     * keeps an object alive.
     */
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportCrash(key: Any, t: Throwable?) {
        if (enabled) {
            trackedObjects.add(key)
            if (SdkSettings.isReportingEnabled()) {
                bb_2.a(t)
                cb_2.b(t, ReportType.CrashShield).b()
            }
        }
    }

    @JvmStatic
    fun isTracked(key: Any): Boolean {
        return trackedObjects.contains(key)
    }
}
