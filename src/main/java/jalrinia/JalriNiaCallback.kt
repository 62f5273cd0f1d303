package jalrinia

import app.reader.pdf.CachedPdfModel
import app.webbridge.ResponseTask
import com.evdarix.onereader.repository.BaseListener
import kotlin.jvm.internal.Lambda
import sdk.SdkContext

/**
 * Kind 0 needs a List in captured and schedules a ResponseTask. Any other kind needs a
 * BaseListener.
 */
class JalriNiaCallback(val kind: Int, val captured: Any?) : Lambda<Unit>(2), (String, Int) -> Unit {
    override operator fun invoke(pdfFilename: String, pages: Int) {
        when (kind) {
            0 -> {
                // The pdfFilename is unused on this path. Only the page count is passed.
                val task = ResponseTask(26, pages, captured as List<*>)
                try {
                    SdkContext.getExecutor().execute(task)
                } catch (e: Exception) {
                    // scheduling failures are ignored
                }
            }
            else -> {
                (captured as BaseListener).onSuccessListener(CachedPdfModel(pdfFilename, pages))
            }
        }
    }
}
