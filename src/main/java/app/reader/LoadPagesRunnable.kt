/*
 * Fetches the enrichment boxes of every page in a bind from a background thread and collects them
 * into one shared list. A countdown of outstanding pages decides when every answer is in. Only
 * then, and only if the holder's session id still matches the one captured at construction, does
 * the main thread swap the zoom view's box renderer. Each page's error goes straight to the
 * holder's onFailure.
 */
package app.reader

import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.utils.runOnUiThread
import com.ldf.elle.view.R
import overlay.BoxOverlay

/**
 * Background step of a page bind ([kind] 0, the only one): fetches the enrichment boxes of
 * [pages] and, once all have arrived and the holder still shows the same bind ([sessionId]),
 * puts them on the zoom view as one box renderer in place of the previous one.
 */
class LoadPagesRunnable(
    private val holder: PageViewHolder,
    private val pages: List<com.evdarix.onereader.data.product.Page>,
    private val sessionId: String,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        val overlays = ArrayList<BoxOverlay>()
        // Two pages start pending at 2: the first callback leaves 1, and the second reaches 0 and
        // triggers showBoxes. With an empty page list no callback runs and nothing is shown.
        var pending = pages.size
        pages.forEach { page ->
            holder.assetsRepository.repository.getBoxes(
                page.number,
                BoxOverlayMapper({
                    pending--
                    if (pending == 0 && holder.sessionId == sessionId) {
                        // The session check drops the results of a bind that the holder has since
                        // replaced.
                        runOnUiThread { showBoxes(overlays) }
                    }
                }, holder, overlays),
                { error -> holder.onFailure.invoke(error) }
            )
        }
    }

    private fun showBoxes(overlays: List<BoxOverlay>) {
        val zoomView = holder.binding.recyclerView as PdfZoomView
        // Existing box renderers are removed first, so boxes from an earlier bind are not drawn
        // alongside the new ones.
        zoomView.renderers.filterIsInstance<BoxZoomRenderer>().forEach { zoomView.removeRenderer(it) }
        val debug = holder.assetsRepository.settings.debugBoxes
        val padding = zoomView.context.resources.getDimension(R.dimen.or_double_zoom_padding)
        // The padding comes from the double-zoom dimension, and the renderer is anchored to the
        // zoom view's first page.
        zoomView.rendererList.add(BoxZoomRenderer(overlays, zoomView.firstPage, debug, padding))
        zoomView.postInvalidate()
    }
}
