/*
 * A Runnable that logs its priority and tile id, then runs the render callback.
 */
package tile.render

import android.util.Log
import tiling.Tile

/**
 * The higher the priority the more urgent the task
 */
class PrioritizedTileTask(val priority: Int, val tile: Tile, val callback: () -> Unit) : Runnable, Comparable<PrioritizedTileTask> {
    /**
     * Negated, so priority 5 sorts ahead of priority 1 in a smallest-first queue.
     */
    override fun compareTo(other: PrioritizedTileTask) = -priority.compareTo(other.priority)

    companion object {
        private val TAG = "g"
    }

    override fun run() {
        Log.v(TAG, "Running task: $priority; ${tile.id}")
        callback.invoke()
    }
}
