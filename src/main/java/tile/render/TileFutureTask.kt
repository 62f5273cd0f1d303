/*
 * Wraps a PrioritizedTileTask as a future tied to its tile and orders it like the task, highest
 * priority first.
 */
package tile.render

import java.util.concurrent.FutureTask
import tiling.Tile

class TileFutureTask(runnable: Runnable, val tile: Tile) :
    FutureTask<Unit>(runnable, null), Comparable<TileFutureTask> {
    val task = runnable as PrioritizedTileTask

    override fun compareTo(other: TileFutureTask): Int = -task.priority.compareTo(other.task.priority)
}
