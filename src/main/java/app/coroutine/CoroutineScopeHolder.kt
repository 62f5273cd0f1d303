/*
 * Exposes a fixed CoroutineContext as a closeable CoroutineScope. Closing cancels the context's
 * Job if it has one, and does nothing if it has none.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CoroutineScopeHolder(private val context: CoroutineContext) : AutoCloseable, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context
    override fun close() {
        val job = context[Job]
        job?.cancel(null)
    }
}
