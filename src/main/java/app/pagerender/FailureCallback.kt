/*
 * Adapts a task into an error callback: every ReaderError goes to task.onFailure, whatever kind
 * is.
 */
package app.pagerender

import com.evdarix.onereader.data.error.ReaderError

class FailureCallback(val task: UiCancellableTask, val kind: Int) : (ReaderError) -> Unit {
    override fun invoke(error: ReaderError) {
        when (kind) {
            0 -> task.onFailure(error); else -> task.onFailure(error) }
    }
}
