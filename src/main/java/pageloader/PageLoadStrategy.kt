/*
 * Declares per-page bookkeeping keyed by page number. It covers queries for the idle, ready and
 * error states, the calls that set them, listener registration and notification, the file name
 * recorded on ready, and clear.
 */
package pageloader

import app.reader.pdf.PageListener
import com.evdarix.onereader.data.error.ReaderError

/**
 * Tracks the load state of page PDFs and the listeners waiting for them. One implementation
 * serves each release mode of a product (one PDF for the issue, or one PDF per page).
 */
interface PageLoadStrategy {
    fun hasLoadedFile(filename: String): Boolean
    fun isIdle(pageNumber: Int): Boolean
    fun addListener(pageNumber: Int, listener: PageListener)
    fun clear()
    fun isReady(pageNumber: Int): Boolean
    fun startLoading(pageNumber: Int)
    fun notifyListeners(pageNumber: Int)
    fun onError(pageNumber: Int)
    fun setError(pageNumber: Int, readerError: ReaderError)
    fun isError(pageNumber: Int): Boolean
    fun setReady(pageNumber: Int, filename: String)
}
