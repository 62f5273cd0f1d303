package tile.render

import com.batch.android.e.o0_2
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import tiling.Tile

/**
 * submit(runnable, tile) wraps the runnable in a TileFutureTask, so the value must be a Tile. With
 * an unbounded queue, the pool never grows past its core size.
 */
class TilePoolExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory), AutoCloseable {
    override fun close() {
        o0_2.j(this)
    }

    // The submitted value carries the tile the task renders
    @Suppress("UNCHECKED_CAST")
    override fun <T> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> =
        TileFutureTask(runnable, value as Tile) as RunnableFuture<T>
}
