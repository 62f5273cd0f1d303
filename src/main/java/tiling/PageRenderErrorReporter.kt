/*
 * When invoked, wraps the stored ReaderError in a PagePDFRenderError and hands it to the
 * renderer's tileSource error callback.
 */
package tiling

import com.evdarix.onereader.data.error.ReaderError

class PageRenderErrorReporter(
    private val renderer: PdfTiledZoomRenderer,
    private val error: ReaderError
) : Function0<Unit> {

    override fun invoke() {
        renderer.tileSource.invoke(
            ReaderError.IssueError.PagePDFRenderError(
                "Cell PDF rendering failed",
                error
            )
        )
    }
}
