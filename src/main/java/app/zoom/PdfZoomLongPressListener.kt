package app.zoom

import android.view.GestureDetector
import android.view.MotionEvent
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.feature.zoom.view.ZoomView
import androidx.lifecycle.ArticleTask
import app.zoom.callbacks.ZoomPageLoader

class PdfZoomLongPressListener(
    private val controller: ZoomAttacher,
    private val zoomView: ZoomView,
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * The long click listener is notified first, even if the press is outside the display rect or
     * hits no box.
     */
    override fun onLongPress(e: MotionEvent) {
        /* invoke long click callback if any */
        controller.longClickListener?.onLongClick(zoomView)

        /* compute display rect and check bounds */
        val displayRect = controller.displayRect
        // Presses outside the displayed page start no ripple.
        if (displayRect == null || !displayRect.contains(e.x, e.y)) return
        /* get view as a pdf zoom view */
        val view = zoomView as? PdfZoomView ?: return
        /* do nothing if link taps are not enabled */
        if (!view.longPressEnabled) return

        /* get renderers from view and find the first box renderer */
        val renderer: BoxZoomRenderer? =
            view.renderers?.firstOrNull { r: ZoomRenderer? -> r is BoxZoomRenderer } as BoxZoomRenderer?
        if (renderer == null) return

        /* otherwise find overlay item at the target point */
        val overlay: Box? = renderer.findBoxAt(view, e.x, e.y)

        // The same loader is passed to either ripple variant below.
        val onAnimationListener = ZoomPageLoader(view, 2)

        /* check overlay type */
        if (overlay is ArticleBox) {
            /* show ripple animation at the long press location */
            controller.rippleAnimator.show(e.x, e.y)
            // Article boxes get an extra action built for this box. Other hits, including no box
            // at all, pass null and a different second flag.
            controller.rippleAnimator.startAnimation(
                true,
                false,
                onAnimationListener,
                ArticleTask(24, controller, overlay)
            )
        } else {
            /* show ripple animation at the long press location */
            controller.rippleAnimator.show(e.x, e.y)
            controller.rippleAnimator.startAnimation(
                true,
                true,
                onAnimationListener,
                null
            )
        }
    }
}
