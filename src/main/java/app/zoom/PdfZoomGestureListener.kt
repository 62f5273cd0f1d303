package app.zoom

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import app.pagerender.PdfPageRenderer

class PdfZoomGestureListener(private val controller: ZoomAttacher?) : GestureDetector.OnDoubleTapListener {
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * The onDoubleTap event will be triggered after the second down event
     * that occurs after a first single tap down event has occurred
     *
     * @param ev motion event
     * @return true if the default zoom in or out around the tap point was applied
     */
    override fun onDoubleTap(ev: MotionEvent): Boolean {
        // Without an attacher there is nothing to zoom, so the tap is left unconsumed.
        val attacher = controller ?: return false
        val v = attacher.view
        val pView = if (v == null) true else v is PdfZoomView
        val pdfView = if (pView) attacher.view as PdfZoomView? else null
        var done = false

        // Box targeting runs only at scale 1; at any other scale the tap goes to the default
        // toggle below.
        if (attacher.scale == 1f && pdfView != null) {
            val renderer = pdfView.renderers?.firstOrNull { it is BoxZoomRenderer } as BoxZoomRenderer?

            /* determine if double tap is on an overlay */
            if (renderer != null) {
                val pdfZoomView = attacher.view as PdfZoomView
                val x = ev.x
                val y = ev.y

                /* get the first item containing the specified coordinates */
                val otherResult =
                    renderer.boxes.sortedBy { it.rect.width() * it.rect.height() }
                        .map { box -> (renderer.computeBoxRect(pdfZoomView, box) ?: RectF()) to box }
                        .firstOrNull { item -> item.first.contains(x, y) }
                        ?.let { item ->
                            /* if there is a result, then compute the target rectangle bounds */
                            item.first.apply {
                                // Widens the hit rect by renderer.scale on each side, so the zoom
                                // leaves a margin around the box. This changes the rect inside the
                                // returned pair.
                                left -= renderer.scale
                                right += renderer.scale
                            }

                            /* return pair with rect and overlay object */
                            item
                        }

                /* if there is result */
                if (otherResult != null) {
                    val (rect, obj) = otherResult
                    val viewWidth = pdfView.imageWidth
                    val viewHeight = pdfView.imageHeight
                    // Makes the widened box fill the view width, capped at maxScale. For example,
                    // a 1080 px view and a 270 px box give 4, unless maxScale is lower.
                    var targetScale = pdfView.width / rect.width()
                    if (targetScale > attacher.maxScale) {
                        targetScale = attacher.maxScale
                    }
                    val panX = attacher.translateX
                    val panY = attacher.translateY
                    val offsetX = pdfView.width / 2f
                    val offsetY = pdfView.height / 2f
                    val originX = pdfView.width / viewWidth.toFloat()
                    // Horizontal focus is the box centre, but vertical focus is the tap position,
                    // so the tapped line stays in view.
                    val imageX = (rect.centerX() - panX) * originX
                    val originY = pdfView.height / viewHeight.toFloat()
                    val imageY = (ev.y - panY) * originY
                    // Fraction of the box height above the tap. A tap 30 px below the top of a 120
                    // px box gives 0.25, which the animator uses to re-centre.
                    val progressY = (ev.y - rect.top) / rect.height()
                    val targetX = imageX + (imageX - offsetX) / (targetScale - originX)
                    val targetY = imageY + (imageY - offsetY) / (targetScale - originY)

                    /* zoom to region represented by the rectangle */
                    attacher.zoomTo(targetScale, targetX, targetY, true, obj, progressY)

                    /* check done flag */
                    done = true
                }
            }
        }

        /* if did not handle event then zoom out or in around the tap point */
        if (!done) {
            // An ArrayIndexOutOfBoundsException while zooming is swallowed, and the tap still
            // counts as consumed.
            try {
                // Zoom out to the minimum scale, otherwise zoom in.
                val currentScale = attacher.scale
                val focusX = ev.x
                val focusY = ev.y

                // Toggle: any scale above the minimum zooms fully out, and at the minimum it zooms
                // in to zoomInScale around the tap.
                if (currentScale > attacher.minScale) {
                    attacher.zoomTo(attacher.minScale, focusX, focusY, true, null, null)
                } else {
                    attacher.zoomTo(attacher.zoomInScale, focusX, focusY, true, null, null)
                }
            } catch (ignore: ArrayIndexOutOfBoundsException) {
                // ignored
            }

            /* return consumed flag */
            return true
        }

        // After a box zoom has started, this reports the tap as unconsumed, unlike the default
        // branch.
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val attacher = controller ?: return false

        // Without a singleTapCallback the display rect is not checked, and the tap goes to the
        // else branch as unconsumed.
        val displayRect = if (attacher.singleTapCallback != null) attacher.displayRect else null
        return if (displayRect != null && displayRect.contains(e.x, e.y)) {
            val v = attacher.view
            val view = if (v is PdfZoomView) v else null
            val repository = view?.assetsRepository

            /* set flag depending on debug setting */
            val debugRect = view != null && repository != null && (repository as PdfPageRenderer).settings.debugBoxes

            // Boxes are looked up only in debug-box mode or when long press is enabled. Otherwise
            // every tap inside the display goes to singleTapListener.
            val shallConsumeTouch =
                debugRect /* debugging mode is enabled */ ||
                        (view != null && view.longPressEnabled) /* link taps are enabled */

            /* check if should consume the event */
            if (shallConsumeTouch && view != null) {
                /* find first box renderer */
                val renderer = view
                    .renderers
                    ?.firstOrNull { it is BoxZoomRenderer } as BoxZoomRenderer?

                /* find overlay item at the target point */
                val overlay = renderer
                    ?.findBoxAt(view, e.x, e.y)
                    ?.takeIf { it !is ArticleBox }

                /* if there's a box at the location then pass it on */
                if (overlay != null) {
                    /* check if there is a callback */
                    attacher.singleTapCallback?.invoke(overlay)
                    // A box hit goes only to singleTapCallback, and singleTapListener is skipped.
                    // Article boxes are filtered out and fall through to the plain tap.
                    return true
                }
            }

            /* invoke click callback */
            attacher.singleTapListener?.onSingleTap()

            /* return consumed flag */
            true
        } else {
            /* invoke click callback */
            attacher.singleTapListener?.onSingleTap()

            /* return unconsumed flag */
            false
        }
    }
}
