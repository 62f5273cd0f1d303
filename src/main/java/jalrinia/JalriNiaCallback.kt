package jalrinia

import app.reader.pdf.CachedPdfModel
import com.evdarix.onereader.repository.BaseListener
import kotlin.jvm.internal.Lambda

/**
 * The page-PDF listener of PdfPageRenderer (kind 1): captured is a BaseListener. (Kind 0, an SDK
 * task scheduler merged into this class, was dropped.)
 */
class JalriNiaCallback(val kind: Int, val captured: Any?) : Lambda<Unit>(2), (String, Int) -> Unit {
    override operator fun invoke(pdfFilename: String, pages: Int) {
        @Suppress("UNCHECKED_CAST")
        (captured as BaseListener<in CachedPdfModel>).onSuccessListener(CachedPdfModel(pdfFilename, pages))
    }
}
