/*
 * Connects a lookup that yields a cached PDF model to a page render. On success it renders the
 * requested page into the supplied bitmap with the stored size, rotation and config, then passes
 * the bitmap or an error to the wrapped callback. Upstream failures are logged and forwarded
 * unchanged.
 */
package app.render

import android.graphics.Bitmap
import android.util.Log
import app.ads.RenderCallbackProxy
import app.reader.pdf.CachedPdfModel
import app.tts.TtsLambdaDispatcher
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import java.io.File

class PageRenderCallback(
    val renderer: PdfRendererBase,
    val pageNumber: Int,
    val width: Int,
    val height: Int,
    val rotation: Int,
    val bitmap: Bitmap,
    val renderConfig: TtsLambdaDispatcher,
    val callback: RenderCallbackProxy
) : BaseListener<Any> {
    override fun onFailure(readerError: ReaderError) {
        Log.e("b", readerError.toString(), readerError)
        callback.onFailure(readerError)
    }

    override fun onSuccessListener(result: Any) {
        // The result must be a CachedPdfModel, and this cast sits outside the try below.
        val pdfModel = result as CachedPdfModel
        val file = File(pdfModel.filename)
        try {
            renderer.pdfium.renderPage(
                file,
                pdfModel.pageIndex,
                pageNumber,
                width,
                height,
                rotation,
                bitmap,
                renderConfig
            )
            // The same bitmap given to renderPage is handed on, so the caller gets back the buffer
            // it supplied.
            callback.onSuccessListener(bitmap)
        } catch (e: Throwable) {
            Log.e("c", e.toString(), e)
            callback.onFailure(
                ReaderError.IssueError.PagePDFRenderError(
                    "Pdfium render failed",
                    e
                )
            )
        }
    }
}
