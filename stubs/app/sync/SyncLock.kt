// Stand-in: the plain lock object (an R8-merged class, used as kind 3) that androidx.lifecycle's
// closeables registry copy (app/coroutine/CloseableRegistry) synchronizes on.
package app.sync

class SyncLock(val kind: Int)
