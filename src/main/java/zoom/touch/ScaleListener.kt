/*
 * Forwards each pinch step's scale factor and focus point from a ScaleGestureDetector to the
 * tracker's attacher.
 */
package zoom.touch

import android.view.ScaleGestureDetector

internal class ScaleListener(private val tracker: TouchTracker) :
    ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // Returning false leaves the event unhandled, so the detector keeps accumulating the scale
        // until a finite factor arrives.
        if (scaleFactor.isNaN() || scaleFactor.isInfinite()) {
            return false
        }

        tracker.attacher!!.onScale(
            scaleFactor,
            detector.focusX,
            detector.focusY,
        )
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }

}
