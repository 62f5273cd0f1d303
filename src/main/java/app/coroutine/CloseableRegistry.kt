/*
 * Collects AutoCloseable objects in insertion order under a shared lock, as long as the registry
 * is not marked closed. Once closed is set, addCloseable stores nothing and closes the new object
 * straight away through closeQuietly.
 */
package app.coroutine

import app.fragment.FragmentTransactions
import app.sync.SyncLock

class CloseableRegistry {
    @Volatile var closed: Boolean = false
    val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap<String, AutoCloseable>()
    val closeables: MutableSet<AutoCloseable> = LinkedHashSet<AutoCloseable>()
    val lock: SyncLock

    constructor() {
        lock = SyncLock(3)
    }

    fun addCloseable(autoCloseable: AutoCloseable) {
        if (!closed) {
            synchronized(lock) {
                closeables.add(autoCloseable)
            }
            return
        }
        // The registry is already closed, so the object is closed here instead of being kept.
        closeQuietly(autoCloseable)
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.run {
                    FragmentTransactions.close(this)
                }
            } catch (e: Exception) {
                // Any exception thrown while closing is rethrown wrapped in a RuntimeException.
                throw java.lang.RuntimeException(e)
            }
        }
    }
}
