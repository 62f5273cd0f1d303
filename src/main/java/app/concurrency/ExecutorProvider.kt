/*
 * Builds an ExecutorDispatcher around one of four qualified Executor instances taken from a
 * ComponentContainer, with the integer type given at construction choosing which one. The
 * companion holds one shared provider per type, so callers pick BLOCKING, LITE, BACKGROUND or UI
 * instead of passing a raw number.
 */
package app.concurrency

import app.reader.article.ExecutorDispatcher
import components.ComponentFactory
import components.QualifiedKey
import java.util.concurrent.Executor
import qualifiers.BackgroundExecutorTag
import qualifiers.BlockingExecutorTag
import qualifiers.LiteExecutorTag
import qualifiers.UiExecutorTag
import serializer.ComponentContainer

class ExecutorProvider(@JvmField val type: Int) : ComponentFactory {
    override fun create(container: ComponentContainer): Any {
        return when (type) {
            0 -> {
                // The cast throws ClassCastException if the container returns something that is
                // not an Executor for this key.
                val executor = container.get(
                    QualifiedKey(BlockingExecutorTag::class.java, Executor::class.java)
                ) as Executor
                ExecutorDispatcher(executor)
            }
            1 -> {
                val executor = container.get(
                    QualifiedKey(LiteExecutorTag::class.java, Executor::class.java)
                ) as Executor
                ExecutorDispatcher(executor)
            }
            2 -> {
                val executor = container.get(
                    QualifiedKey(BackgroundExecutorTag::class.java, Executor::class.java)
                ) as Executor
                ExecutorDispatcher(executor)
            }
            else -> {
                val executor = container.get(
                    QualifiedKey(UiExecutorTag::class.java, Executor::class.java)
                ) as Executor
                ExecutorDispatcher(executor)
            }
        }
    }

    companion object {
        @JvmField
        val BLOCKING = ExecutorProvider(0)

        @JvmField
        val LITE = ExecutorProvider(1)

        @JvmField
        val BACKGROUND = ExecutorProvider(2)

        @JvmField
        val UI = ExecutorProvider(3)
    }
}
