/*
 * Keeps per-page load state in concurrent maps keyed by page number: status, ready filename, page
 * count and pending listeners, plus one error shared by all pages. Filenames end in '#' followed
 * by the page count; setReady parses that count, and stripPageSuffix cuts a name to the part
 * before the first '#' so that pages of one document compare equal. Commands and listener dispatch
 * lock on this object, while the status queries read the maps without locking. notifyListeners and
 * onError drain a page's listener queue and call each listener once.
 */
package pageloader

import android.util.Log
import app.reader.pdf.LoaderStatus
import app.reader.pdf.PageListener
import app.util.StateFactory
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class PageLoaderRegistry: PageLoadStrategy {

    private val statuses = ConcurrentHashMap<Int, LoaderStatus>()
    /**
     * Only one error is kept; a later setError for any page replaces it, and onError delivers
     * whichever error is current.
     */
    private var readerError by StateFactory.create<ReaderError?>(null)
    private val filenames = ConcurrentHashMap<Int, String>()
    private val listeners: ConcurrentHashMap<Int, ConcurrentLinkedQueue<PageListener>> = ConcurrentHashMap()
    private val pageCounts: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()

    // QUERY

    override fun hasLoadedFile(filename: String): Boolean {
        // Compares base names, so a stored 'book.pdf#12' makes 'book.pdf#3' count as loaded.
        return filenames.isNotEmpty() && filenames.values
            .any { stripPageSuffix(it) == stripPageSuffix(filename) }
    }

    override fun isIdle(pageNumber: Int): Boolean {
        // A page that was never started has no entry and counts as idle.
        return !statuses.containsKey(pageNumber) || statuses[pageNumber] == LoaderStatus.IDLE
    }

    override fun addListener(pageNumber: Int, listener: PageListener) {
        synchronized(this) {
            if (!listeners.containsKey(pageNumber)) {
                listeners[pageNumber] =  ConcurrentLinkedQueue()
            }

            listeners[pageNumber]?.add(listener)
        }
    }

    override fun clear() {
        synchronized(this) {
            // pageCounts is not cleared here; the entry for a page is replaced on the next
            // setReady for that page.
            listeners.clear()
            filenames.clear()
            statuses.clear()
            readerError = null
        }
    }

    override fun isReady(pageNumber: Int): Boolean {
        return statuses.containsKey(pageNumber) && statuses[pageNumber] == LoaderStatus.READY
    }

    // COMMAND
    override fun startLoading(pageNumber: Int) {
        synchronized(this) {
            statuses[pageNumber] = LoaderStatus.STARTED
        }
    }

    override fun notifyListeners(pageNumber: Int) {
        synchronized(this) {
            if (listeners.containsKey(pageNumber)) {
                val cListeners = listeners[pageNumber]
                val pageFilename = filenames[pageNumber]
                val maxPage = pageCounts[pageNumber]
                // Listeners stay queued until the page has both a filename and a page count, which
                // setReady stores together.
                if (cListeners != null && pageFilename != null && maxPage != null) {
                    val stripFilename = stripPageSuffix(pageFilename)
                    // first known filename of the same document, or this page's own filename
                    val baseFilename =  filenames.values
                        .firstOrNull { stripPageSuffix(it) == stripFilename }
                        ?: pageFilename
                    val iterator = cListeners.iterator()
                    while (iterator.hasNext()) {
                        // Passes the last page index: for 'book.pdf#12' maxPage is 12, so
                        // listeners receive 11.
                        iterator.next().onReady(baseFilename, maxPage - 1)
                        iterator.remove()
                    }
                }

                // Debug logging only: groups the known page numbers by base name, giving lines
                // such as 'book.pdf: [1, 2]'.
                filenames.toList()
                    .groupBy {
                        val file = stripPageSuffix(it.second)
                        file
                    }.mapValues {
                        it.value.map { page -> page.first }
                    }.forEach {
                        Log.d(TAG, "${it.key}: [${it.value.joinToString(", ")}]")
                    }
            }
        }
    }

    override fun onError(pageNumber: Int) {
        synchronized(this) {
            if (listeners.containsKey(pageNumber)) {
                val cListeners = listeners[pageNumber]
                // Without a stored error the listeners are not called and remain queued.
                readerError?.let { error ->
                    if (cListeners != null) {
                        val iterator = cListeners.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().onError(error)
                            iterator.remove()
                        }
                    }
                }
            }
        }
    }

    override fun setError(pageNumber: Int, readerError: ReaderError) {
        synchronized(this) {
            this.readerError = readerError
            statuses[pageNumber] = LoaderStatus.ERROR
        }
    }

    override fun isError(pageNumber: Int): Boolean {
        return statuses.containsKey(pageNumber) && statuses[pageNumber] == LoaderStatus.ERROR
    }

    override fun setReady(pageNumber: Int, filename: String) {
        synchronized(this) {
            // The last '#' segment is the page count; toInt throws NumberFormatException if it is
            // not an integer, and that happens before any map is updated.
            val maxPages = filename.split("#").last()
            pageCounts[pageNumber] = maxPages.toInt()
            filenames[pageNumber] = filename
            this.statuses[pageNumber] = LoaderStatus.READY
        }
    }

    // PRIVATE

    companion object {
        private val TAG = PageLoaderRegistry::class.simpleName

        private fun stripPageSuffix(fileName: String): String {
            return fileName.split("#").first()
        }
    }

}
