/*
 * Holds one process-wide scope on the IO dispatcher; its supervisor job keeps a failed child from
 * cancelling the others.
 */
package ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Application-wide scope for background work that outlives any screen. */
object AppCoroutines {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
