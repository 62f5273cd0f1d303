/*
 * Provides a base job node that also lives in a lock-free linked list and can detach itself from
 * its owning JobState. Detaching either resets the job state when this node is that state, or
 * marks this node as removed from the job's node list.
 */
package app.reader.article

import linkedlist.ListNodeRef
import linkedlist.LockFreeListNode

abstract class JobHandleNode : LockFreeListNode(), ConsentManager,
    ChildJobCompletion {
    /**
     * A handle node never owns a child list, so childList is always null and isActive is always
     * true.
     */
    final override val childList: ChildHandleList? get() = null
    lateinit var job: JobState

    open val parent: Job get() = job

    final override fun isActive(): Boolean = true

    /**
     * Detaches this node, either by resetting the job state when this node is the state
     * itself, or by unlinking it from the job's node list.
     */
    final override fun unlinkFromJob() {
        val jobState = job
        while (true) {
            // The state is re-read on every pass so each compare-and-set works against the latest
            // value.
            val state = JobState.stateUpdater.get(jobState)
            if (state !is JobHandleNode) {
                // With a node list in place, removal marks this node by swapping its next link for
                // a ListNodeRef around the successor.
                if (state is ChildJobCompletion && state.childList != null) {
                    while (true) {
                        val next = LockFreeListNode.nextUpdater.get(this)
                        // A next link that is already a ListNodeRef means this node is already
                        // marked, and a self-link means it is not linked in, so either way there
                        // is nothing to do.
                        if (next is ListNodeRef) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LockFreeListNode
                        // The ListNodeRef is cached on the successor, so later removals that point
                        // at the same node reuse one wrapper.
                        var removed = LockFreeListNode.removedRefUpdater.get(nextNode) as ListNodeRef?
                        if (removed == null) {
                            removed = ListNodeRef(nextNode)
                            LockFreeListNode.removedRefUpdater.set(nextNode, removed)
                        }
                        do {
                            // If the compare-and-set fails while next is still the same, it is
                            // retried; if next has changed, the outer loop reads it again.
                            if (LockFreeListNode.nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.correctPrev()
                                return
                            }
                        } while (LockFreeListNode.nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // A state that is a different handle node means this node is no longer the job's
            // state.
            if (state !== this) {
                return
            }
            do {
                // When this node is the whole state, detaching resets the job to EMPTY_ACTIVE; if
                // another thread changes the state first, the outer loop re-examines it.
                if (JobState.stateUpdater.compareAndSet(jobState, state, EMPTY_ACTIVE)) {
                    return
                }
            } while (JobState.stateUpdater.get(jobState) === state)
        }
    }

    final override fun toString(): String =
        "${this::class.java.simpleName}@${hexAddress(this)}[job@${hexAddress(job)}]"

    abstract fun isCancelled(): Boolean
    abstract fun onFailure(cause: Throwable)

}
