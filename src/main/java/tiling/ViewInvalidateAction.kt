/*
 * When invoked, asks the renderer's attached PdfZoomView to redraw through postInvalidate, which
 * may be called from any thread.
 */
package tiling

class ViewInvalidateAction(
    private val renderer: PdfTiledZoomRenderer
) : Function0<Unit> {

    override fun invoke() {
        renderer.zoomView2?.postInvalidate()
    }
}
