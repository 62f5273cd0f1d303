/*
 * Owns the page renderer that subclasses share, built from a context that must not be null, and
 * releases it on destroy.
 */
package app.render

import android.content.Context
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pdf.PdfPageRenderer
import tile.render.Destroyable

abstract class PdfRendererBase(
    context: Context?,
    val assetsRepository: AssetsRepository
) : Destroyable {
    val pdfium = PdfPageRenderer(context!!, 2)

    final override fun destroy() {
        pdfium.release()
    }
}
