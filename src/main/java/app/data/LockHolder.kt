/*
 * A Semaphore with one permit lets at most one holder proceed at a time.
 */
package app.data

import kotlinx.coroutines.sync.Semaphore

/** One permit shared by the background jobs that must not run at the same time. */
object LockHolder {
    @JvmField
    val lock = Semaphore(1)
}
