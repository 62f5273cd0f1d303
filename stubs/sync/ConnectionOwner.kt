// Stand-in: the coroutine mutex that firebase-sessions' subscriber Dependency (session/Dependency)
// holds, pointed at the served kotlinx.coroutines Mutex.
package sync

typealias ConnectionOwner = kotlinx.coroutines.sync.Mutex
