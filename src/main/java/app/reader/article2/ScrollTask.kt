/*
 * A TimerTask runs on the Timer's own thread, so the scroll is posted to the activity's UI thread;
 * a detached fragment or a null binding drops it.
 */
package app.reader.article2

import java.util.TimerTask

/** Brings the reader's page list to [position] on the main thread, once the Timer fires. */
class ScrollTask(private val fragment: ReaderFragment, private val position: Int) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread {
            fragment.binding?.pagesRecyclerView?.scrollToPosition(position)
        }
    }
}
