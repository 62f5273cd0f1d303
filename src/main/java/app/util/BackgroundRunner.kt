/*
 * Launches coroutines in one shared scope on the IO dispatcher. Every named entry point except
 * runOnMain leads to run, and each returns the Job so a caller can cancel or join it.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs work off the main thread in the application's background scope; a failure in one job
 * leaves the others running.
 */
object BackgroundRunner {
    /**
     * SupervisorJob: a failing child cancels neither the scope nor its siblings. Nothing here
     * cancels the scope, so jobs outlive the screen that starts them.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun run(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    @JvmStatic
    fun start(block: suspend CoroutineScope.() -> Unit): Job = run(block)

    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = run(block)

    @JvmStatic
    fun runSuspend(block: suspend CoroutineScope.() -> Unit): Job = run(block)

    @JvmStatic
    fun runInBackground(block: suspend CoroutineScope.() -> Unit): Job = run(block)

    /** For callers whose block shows a toast or touches views: runs it on the main thread. */
    @JvmStatic
    fun runOnMain(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)

    /**
     * The task's return value is dropped; it runs on the IO dispatcher, like run.
     */
    @JvmStatic
    fun execute(task: () -> Any?): Job = run { task() }
}
