/*
 * Runs one frame of an animated zoom per call, then reposts itself with postOnAnimation until the
 * elapsed time reaches the attacher's animationDuration. Each frame interpolates the zoom linearly
 * from startZoom to targetZoom around the fixed focus point. After the final frame, if a box is
 * given, the view is panned onto it.
 */
package app.zoom

import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import overlay.BoxOverlay

class PdfZoomAnimator(
    val controller: ZoomAttacher,
    val startZoom: Float,
    val targetZoom: Float,
    val focusX: Float,
    val focusY: Float,
    val box: BoxOverlay?,
    val scale: Float?,
) : Runnable {
    private val startTime: Long = System.currentTimeMillis()

    override fun run() {
        val attacher = controller
        val v = attacher.view ?: return
        var t =
            (System.currentTimeMillis() - startTime) * 1.0f / attacher.animationDuration
        // Clamping t to 1 makes the last frame land exactly on targetZoom and stop reposting.
        t = if (1f > t) t else 1f
        val delta = t
        val targetZoom = startZoom + delta * (targetZoom - startZoom)
        // setScale takes a ratio to the current scale: at scale 2 with an interpolated zoom of 3,
        // it receives 1.5.
        val deltaScale = targetZoom / attacher.scale
        attacher.setScale(deltaScale, focusX, focusY)
        if (t < 1f) {
            v.postOnAnimation(this)
            return
        }

        val currentBox = box
        if (currentBox != null && v is PdfZoomView) {
            /* find first box renderer */
            val renderer: BoxZoomRenderer? =
                v.renderers?.firstOrNull { it is BoxZoomRenderer } as BoxZoomRenderer?

            /* center the view on the box */
            if (renderer != null) {
                val rect = renderer.computeBoxRect(v, currentBox)
                if (rect != null) {
                    // scale is a fraction down the box: top 100, height 200 and scale 0.25 give
                    // 150.
                    val focalY = rect.top + scale!! * rect.height()
                    val dx = rect.centerX() - v.width / 2.0f
                    val dy = focalY - v.height / 2.0f
                    attacher.translate(-dx, -dy)
                }
            }
        }
    }
}
