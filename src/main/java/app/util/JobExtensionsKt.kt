package app.util

import kotlinx.coroutines.sync.Mutex

// --- Extensions pour les annulations de jobs ---

fun Mutex.cancelIfActive() {
    // Releases the lock only while it is held.
    if (isLocked) unlock(null)
}
