/*
 * Tracks loading state per page as PDFSinglePageLoader entries in a queue that is stored in a
 * TypedHolder payload, keeping at most six entries. Every public method locks on that queue, finds
 * the entry for the page or appends a new one, and then reads or changes its status, filename,
 * error or callbacks. Each call to loaders() first drops the oldest entries from the head, so a
 * page that has not been touched recently can lose its state and come back as a fresh loader. The
 * command methods set STARTED, READY with a filename, or ERROR, and notifyListeners hands the
 * stored filename to the pending callbacks.
 */
package pageloader

import app.holder.TypedHolder
import app.reader.pdf.LoaderStatus
import app.reader.pdf.PDFSinglePageLoader
import app.reader.pdf.PageListener
import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentLinkedQueue

class PageLoaderQueue: PageLoadStrategy {
    private val loaderQueue: TypedHolder = TypedHolder(27, false)

    init {
        // The payload must hold the queue before any method runs, because loaders() casts it and
        // every lock uses this one queue instance.
        loaderQueue.payload = ConcurrentLinkedQueue<PDFSinglePageLoader>()
    }

    // QUERY

    override fun hasLoadedFile(filename: String): Boolean {
            // Only the first entry with this filename is checked; no match gives null, which is
            // not READY, so the result is false.
            return synchronized(loaders()) {
                loaders().firstOrNull {
                    it.filename == filename
                }?.status == LoaderStatus.READY
            }
    }

    override fun isIdle(pageNumber: Int): Boolean {
            return synchronized(loaders()) {
                // Queries also create an entry when the page is missing, and that can push an
                // older page out of the queue.
                getOrCreateLoader(pageNumber).status == LoaderStatus.IDLE
            }
    }

    override fun addListener(pageNumber: Int, listener: PageListener) {
        synchronized(loaders()) {
            getOrCreateLoader(pageNumber).addCallback(listener)
        }
    }

    override fun clear() {
        synchronized(loaders()) {
            loaders().clear()
        }
    }

    override fun isReady(pageNumber: Int): Boolean {
        return synchronized(loaders()) {
            getOrCreateLoader(pageNumber).status == LoaderStatus.READY
        }
    }

    // COMMAND

    override fun startLoading(pageNumber: Int) {
        synchronized(loaders()) {
            getOrCreateLoader(pageNumber).let {
                it.status = LoaderStatus.STARTED
            }
        }
    }

    override fun notifyListeners(pageNumber: Int) {
        synchronized(loaders()) {
            getOrCreateLoader(pageNumber).let { loader ->
                loader.filename?.let { file ->
                    val iterator = loader.pendingCallbacks.iterator()
                    while (iterator.hasNext()) {
                        // The second argument is always 0 here; when the loader has no filename
                        // yet, nothing is delivered and the callbacks stay queued.
                        iterator.next().onReady(file, 0)
                        iterator.remove()
                    }
                }
            }
        }
    }

    // PRIVATE

    private fun loaders(): ConcurrentLinkedQueue<PDFSinglePageLoader> =
        (loaderQueue.payload as ConcurrentLinkedQueue<PDFSinglePageLoader>)
            .apply {
                // Trimming runs on every access, before any lookup or insert.
                limitCleanUp(this)
            }

    private fun getOrCreateLoader(page: Int) =
        loaders().firstOrNull { it.page == page }
            .let {
                // The new loader is added after trimming, so the queue can hold seven entries
                // until the next loaders() call removes the head.
                it ?: PDFSinglePageLoader(page).also {
                    loaders().add(it)
                }
            }

    companion object {
        private fun limitCleanUp(loaders: ConcurrentLinkedQueue<PDFSinglePageLoader>) {
            val dequeLimit = 6
            // Removes from the head, where the earliest added entries sit: with 8 loaders, two are
            // removed and 6 remain.
            while (loaders.size > dequeLimit) {
                println("dequeLimiter removed ${loaders.remove()}")
            }
        }
    }

    override fun onError(pageNumber: Int) {
        synchronized(loaders()) {
            getOrCreateLoader(pageNumber).notifyError()
        }
    }

    override fun setError(pageNumber: Int, readerError: ReaderError) {
        synchronized(loaders()) {
            getOrCreateLoader(pageNumber).let {
                it.readerError = readerError
                it.status = LoaderStatus.ERROR
            }
        }
    }

    override fun isError(pageNumber: Int): Boolean {
        return synchronized(loaders()) {
            getOrCreateLoader(pageNumber).status == LoaderStatus.ERROR
        }
    }

    override fun setReady(pageNumber: Int, filename: String) {
        synchronized(loaders()) {
            getOrCreateLoader(pageNumber).let {
                it.filename = filename
                it.status = LoaderStatus.READY
            }
        }
    }

}
