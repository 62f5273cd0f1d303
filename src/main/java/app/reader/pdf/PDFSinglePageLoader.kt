/*
 * Tracks the loading of one PDF page: its status, the resulting filename or error, and the
 * listeners waiting on it. Listeners are queued with addCallback, and notifyError hands a set
 * error to each queued listener and removes it. Equality and hash use the page number alone, so
 * two loaders for the same page count as one in sets and maps.
 */
package app.reader.pdf

import app.util.stateFactory
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentLinkedQueue

class PDFSinglePageLoader(val page: Int) {

    var status: PDFPageLoaderState by stateFactory(PDFPageLoaderState.IDLE)

    var filename: String? by stateFactory(null)

    var readerError: ReaderError? by stateFactory(null)

    /**
     * Thread-safe queue of pending callbacks
     */
    val pendingCallbacks = ConcurrentLinkedQueue<PageListener>()

    fun addCallback(listener: PageListener) {
        synchronized(this) {
            pendingCallbacks.add(listener)
        }
    }

    /**
     * Does nothing while readerError is null, and the listeners then stay queued.
     */
    fun notifyError() {
        this.readerError?.let { error ->
            val iterator = pendingCallbacks.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next()
                val callback = listener.onError
                callback.invoke(error)
                iterator.remove()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PDFSinglePageLoader) return false
        return page == other.page
    }

    override fun hashCode(): Int = page

    override fun toString(): String = "PDFSinglePageLoader(page=$page)"
}
