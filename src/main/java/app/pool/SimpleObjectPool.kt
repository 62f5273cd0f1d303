package app.pool

import pooled.PooledItem

/**
 * Fixed-size object pool backed by an array.
 */
@Suppress("UNCHECKED_CAST")
open class SimpleObjectPool<T : Any>(maxPoolSize: Int) : ObjectPool<T> {

    val pool: Array<T?>
    var poolSize = 0

    /**
     * The default capacity is 256.
     */
    constructor() : this(256)

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        // A generic array cannot be created directly, so an array of nulls is cast unchecked.
        pool = arrayOfNulls<Any>(maxPoolSize) as Array<T?>
    }

    /**
     * Stores [item] if there is room, without checking whether it is already pooled.
     */
    open fun add(item: PooledItem) {
        // When the pool is full the item is dropped without notice.
        if (poolSize < pool.size) {
            pool[poolSize] = item as T
            poolSize++
        }
    }

    /**
     * Returns the most recently released instance.
     *
     * @return A pooled instance, or null if none is currently available.
     */
    override fun acquire(): T? {
        if (poolSize > 0) {
            val lastPooledIndex = poolSize - 1
            val instance = pool[lastPooledIndex] as T
            // Clearing the slot stops the pool from referencing a handed-out instance. Instances
            // come back last in, first out.
            pool[lastPooledIndex] = null
            poolSize--
            return instance
        }
        return null
    }

    /**
     * Pushes an instance into the pool, making it available again.
     *
     * @return `true` if `instance` has been pushed back into the pool, `false` otherwise (e.g. because the pool is full).
     * @throws IllegalStateException if `instance` was already in the pool.
     */
    override fun release(instance: T): Boolean {
        // This is an identity check (===), linear in poolSize, so equal but distinct objects are
        // accepted.
        for (i in 0 until poolSize) {
            if ((pool[i] === instance)) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (poolSize < pool.size) {
            pool[poolSize] = instance
            poolSize++
            return true
        }
        return false
    }
}
