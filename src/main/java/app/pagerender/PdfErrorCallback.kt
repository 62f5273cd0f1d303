/*
 * Error callback for one page's PDF download. It records the error for pageNumber in the owner's
 * PageLoadStrategy, then fires that page's error notification.
 */
package app.pagerender

import com.evdarix.onereader.data.error.ReaderError

class PdfErrorCallback(
    val owner: PdfPageRenderer,
    val pageNumber: Int,
) : (ReaderError) -> Unit {

    override fun invoke(error: ReaderError) {
        val callback = owner.callbacks
        callback.setError(pageNumber, error)
        callback.onError(pageNumber)
    }
}
