/*
 * Tracks loading for one document as a whole: a single status, filename and error apply to every
 * page, so the pageNumber argument of the queries and of setReady, setError and startLoading has
 * no effect. Only listeners are kept per page, in concurrent queues created by the first
 * addListener for that page. notifyListeners and onError drain the queue of one page, handing each
 * listener the shared filename or error and then removing it. clear returns the loader to IDLE
 * with no filename, error or listeners.
 */
package pageloader

import app.reader.pdf.LoaderStatus
import app.reader.pdf.PageListener
import app.util.StateFactory
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class PdfPageLoader: PageLoadStrategy {
    private var status by StateFactory.create(LoaderStatus.IDLE)
    private var readerError by StateFactory.create<ReaderError?>(null)
    private var filename by StateFactory.create<String?>(null)
    private val listeners: ConcurrentHashMap<Int, ConcurrentLinkedQueue<PageListener>> = ConcurrentHashMap()

    // QUERY

    override fun hasLoadedFile(filename: String): Boolean {
        // Requires READY status and an exact match of the whole filename string, '#' suffix
        // included.
        return status == LoaderStatus.READY && this.filename == filename
    }

    override fun isError(pageNumber: Int): Boolean {
        return status == LoaderStatus.ERROR
    }

    override fun setReady(pageNumber: Int, filename: String) {
        synchronized(this) {
            this.filename = filename
            this.status = LoaderStatus.READY
        }
    }

    override fun isIdle(pageNumber: Int): Boolean {
        return status == LoaderStatus.IDLE
    }

    override fun setError(pageNumber: Int, readerError: ReaderError) {
        synchronized(this) {
            this.readerError = readerError
            this.status = LoaderStatus.ERROR
        }
    }

    override fun addListener(pageNumber: Int, listener: PageListener) {
        synchronized(this) {
            if (!listeners.containsKey(pageNumber)) {
                // The check and the insert run under the same lock, so two concurrent calls for
                // one page cannot each create a queue.
                listeners[pageNumber] =  ConcurrentLinkedQueue()
            }

            listeners[pageNumber]?.add(listener)
        }
    }

    override fun isReady(pageNumber: Int): Boolean {
        return status == LoaderStatus.READY
    }

    // COMMAND

    override fun startLoading(pageNumber: Int) {
        synchronized(this) {
            status = LoaderStatus.STARTED
        }
    }

    override fun notifyListeners(pageNumber: Int) {
        synchronized(this) {

            if (listeners.containsKey(pageNumber)) {
                val cListeners = listeners[pageNumber]
                val currentFilename = filename
                // Until setReady stores a filename, listeners are not called and stay queued.
                if (cListeners != null && currentFilename != null) {
                    // each listener is called once, then removed from the queue
                    val iterator = cListeners.iterator()
                    while (iterator.hasNext()) {
                        // Converts the page number to a zero-based index: page 3 is reported as 2.
                        iterator.next().onReady(currentFilename, pageNumber - 1)
                        iterator.remove()
                    }
                }
            }
        }
    }

    override fun clear() {
        synchronized(this) {
            listeners.clear()
            filename = null
            readerError = null
            status = LoaderStatus.IDLE
        }
    }

    override fun onError(pageNumber: Int) {
        synchronized(this) {
            if (listeners.containsKey(pageNumber)) {
                val cListeners = listeners[pageNumber]
                val currentError = readerError
                // If a queue exists but no error was set, the listeners are left in place for a
                // later call.
                if (cListeners != null && currentError != null) {
                    val iterator = cListeners.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().onError(currentError)
                        iterator.remove()
                    }
                }
            }
        }
    }

}
