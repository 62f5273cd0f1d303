/*
 * A listener for a page's low-definition pictures that posts a SessionResetRunnable with loading
 * false to the main thread on either outcome. A failure is then also passed to the holder's
 * onFailure, which runs on the calling thread.
 */
package app.reader

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnUiThread

/**
 * Outcome of a page's low-definition pictures: either way the progress bar goes; a failure is also
 * reported to the reader.
 */
class PageLoadListener(private val holder: PageViewHolder) : BaseListener<Any> {
    override fun onSuccessListener(result: Any) {
        runOnUiThread(SessionResetRunnable(false, holder))
    }

    override fun onFailure(readerError: ReaderError) {
        runOnUiThread(SessionResetRunnable(false, holder))
        holder.onFailure.invoke(readerError)
    }
}
