/*
 * A TimerTask's run executes on the Timer's background thread. Each branch therefore hands its
 * work to the main thread: postValue for the LiveData, and runOnUiThread for the fragment's views.
 */
package timer

import app.reader.article2.ReaderFragment
import app.reader2.PrintStates
import app.reader2.ReaderViewModel
import java.util.TimerTask

/**
 * Delayed reader steps run on a Timer thread; [kind] picks the step and the type of [target]:
 * 2 ends a print preview on a [ReaderViewModel], 4 refreshes a [ReaderFragment]'s print button
 * once the bottom sheet has settled.
 */
class ReaderTimerTask(private val kind: Int, private val target: Any) : TimerTask() {
    override fun run() {
        // Every kind other than 2 takes the fragment branch and casts target to ReaderFragment.
        when (kind) {
            2 -> {
                // Off the main thread, so the state is posted.
                (target as ReaderViewModel).pageLive.postValue(PrintStates.DONE)
            }
            else -> {
                val fragment = target as ReaderFragment
                // activity is null once the fragment is detached; the refresh is then skipped.
                fragment.activity?.runOnUiThread { fragment.updatePrintButton() }
            }
        }
    }
}
