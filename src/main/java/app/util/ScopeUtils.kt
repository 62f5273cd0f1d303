/*
 * Runs UI steps on the main thread.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a UI step of a background task on the main thread and waits for it. */
object ScopeUtils {
    /**
     * Suspends the caller until block finishes on the main thread and returns its result; an
     * exception in block is rethrown to the caller.
     */
    suspend fun runScoped(block: suspend (CoroutineScope) -> Any?): Any? =
        withContext(Dispatchers.Main) { block(this) }
}
