/*
 * LinearSmoothScroller whose speed is a fixed value divided by screen density, and which aligns
 * the target item with the start of the list vertically.
 */
package app.base

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class DensityScroller(private val pixelPerInch: Float, context: Context?) : LinearSmoothScroller(context) {
        /**
         * Milliseconds per pixel: 5f at 420 dpi gives about 0.0119, so 1000 px takes about 12 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            pixelPerInch / displayMetrics.densityDpi

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
