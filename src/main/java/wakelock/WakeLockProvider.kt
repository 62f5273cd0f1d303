/*
 * Wake lock factory. acquire looks up the PowerManager and creates a lock whose level comes from
 * the overridable levelAndFlags, so a subclass changes the kind of lock by overriding that one
 * property.
 */
package wakelock

import android.content.Context
import android.os.PowerManager

/**
 * Creates the wake lock the TTS service holds while it starts speaking. This base provider is
 * always available and gives a screen-dim lock.
 */
open class WakeLockProvider {
    open fun isAvailable(): Boolean = true

    /**
     * Read on every acquire call; it is protected, so only subclasses change it.
     */
    protected open val levelAndFlags: Int
        @Suppress("DEPRECATION")
        get() = PowerManager.SCREEN_DIM_WAKE_LOCK

    /** The lock is created but not acquired; the caller acquires it with its own timeout. */
    open fun acquire(context: Context, tag: String): PowerManager.WakeLock? {
        // If the service lookup gives null, acquire returns null instead of throwing.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager?.newWakeLock(levelAndFlags, tag)
    }
}
