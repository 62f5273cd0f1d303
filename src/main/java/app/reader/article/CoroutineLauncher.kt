/*
 * Gives Java callers static entry points to build coroutine scopes, launch blocks in them and
 * cancel them, each forwarding to the kotlinx.coroutines call with the same purpose. runAsync
 * builds a fresh IO scope on every call, so its job belongs to no caller's scope, and cancelling
 * another scope does not stop it.
 */
package app.reader.article

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Scope and launch helpers shared by screens. The Java form of [launch] takes the context and
 * start mode as nullable values; a null stands for the default.
 */
object CoroutineLauncher {

    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /**
     * A null context becomes EmptyCoroutineContext and a null start becomes
     * CoroutineStart.DEFAULT, which match Kotlin's own defaults.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        @Suppress("UNUSED_PARAMETER") defaults: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /** Runs the block in the background, on the IO dispatcher. */
    @JvmStatic
    fun runAsync(block: suspend CoroutineScope.() -> Any?): Job =
        CoroutineScope(Dispatchers.IO).launch { block() }

    /**
     * cancel and destroyScope both cancel the scope with the given cause, which may be null; jobs
     * launched in it afterwards are cancelled at once.
     */
    @JvmStatic
    fun cancel(scope: CoroutineScope, cause: java.util.concurrent.CancellationException?) = scope.cancel(cause)

    @JvmStatic
    fun destroyScope(scope: CoroutineScope, cause: java.util.concurrent.CancellationException?) = scope.cancel(cause)
}
