package app.pool

/**
 * A [SimpleObjectPool] providing synchronized access to its
 * [acquire] and [release] methods.
 */
class SynchronizedObjectPool<T : Any>(
    maxPoolSize: Int,
) : SimpleObjectPool<T>(maxPoolSize) {

    /**
     * acquire and release both lock this object, so their updates to the array and poolSize never
     * interleave.
     */
    val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
