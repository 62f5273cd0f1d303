package tile.render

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
    /**
     * Shuts the pool down and waits until every running and queued task has ended. An interrupt
     * while waiting cancels the remaining tasks, and the interrupt is kept on the thread.
     */
    override fun close() {
        var terminated = isTerminated
        if (!terminated) {
            shutdown()
            var interrupted = false
            while (!terminated) {
                try {
                    terminated = awaitTermination(1L, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!interrupted) {
                        shutdownNow()
                        interrupted = true
                    }
                }
            }
            if (interrupted) Thread.currentThread().interrupt()
        }
    }

    // The submitted value carries the tile the task renders
    @Suppress("UNCHECKED_CAST")
    override fun <T> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> =
        TileFutureTask(runnable, value as Tile) as RunnableFuture<T>
}
