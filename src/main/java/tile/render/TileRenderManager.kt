/*
 * Runs tile rendering on a thread pool whose priority queue hands out the most urgent task first,
 * and keeps records so that one tile's work can be cancelled. Submitting with a tile as the value
 * makes the executor wrap the task in a TileFutureTask, ordered by its priority. activeTasks holds
 * futures and pendingTasks holds tiles, and cancelTile matches both by tile equality.
 */
package tile.render

import android.util.Log
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import tiling.Tile

class TileRenderManager {

    companion object {
        private const val TAG = "g"
        /**
         * Processor count minus one, clamped to 2..4: 8 cores gives 7, clamped to 4; 2 cores gives
         * 1, raised to 2.
         */
        val CORE_POOL_SIZE = (Runtime.getRuntime().availableProcessors() - 1).coerceIn(2, 4)
        val MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 2
        private const val KEEP_ALIVE_TIME = 30L
        val KEEP_ALIVE_UNIT = TimeUnit.SECONDS
    }

    val threadFactory: ThreadFactory = object : ThreadFactory {
        val counter = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            val id = counter.getAndIncrement()
            return Thread(r, "thread_tile_scheduler_$id")
        }
    }

    val queue = PriorityBlockingQueue<Runnable>()

    val corePoolSize = CORE_POOL_SIZE

    val maxPoolSize = MAX_POOL_SIZE

    var executor = TilePoolExecutor(
        corePoolSize,
        maxPoolSize,
        KEEP_ALIVE_TIME,
        KEEP_ALIVE_UNIT,
        queue,
        threadFactory
    )

    init {
        Log.v(TAG, "corePoolSize: $corePoolSize; maxPoolSize: $maxPoolSize")
    }

    val activeTasks = ConcurrentLinkedDeque<TileFutureTask>()
    val pendingTasks = ConcurrentLinkedQueue<Tile>()

    fun cancelTile(tile: Tile) {
        activeTasks.find { it.tile == tile }?.run {
            if (!pendingTasks.remove(tile)) {
                Log.v(TAG, "Cancelled before launched: $tile")
            } else Log.v(TAG, "Cancelled: $tile")
            activeTasks.find { it.tile == tile }?.let {
                // Passing true interrupts the worker thread if the task is already running.
                it.cancel(true)
                activeTasks.remove(it)
            }
            pendingTasks.remove(tile)
        }

    }

}
