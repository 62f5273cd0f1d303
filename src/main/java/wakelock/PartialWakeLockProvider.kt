/*
 * Overrides only the lock level, so the base class's acquire builds a partial wake lock for this
 * provider.
 */
package wakelock

import android.os.PowerManager

/**
 * Keeps only the CPU awake, so speech goes on with the screen off.
 */
class PartialWakeLockProvider : WakeLockProvider() {
    override val levelAndFlags: Int
        get() = PowerManager.PARTIAL_WAKE_LOCK
}
