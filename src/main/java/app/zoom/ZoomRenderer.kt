package app.zoom

import android.graphics.Canvas
import com.evdarix.onereader.feature.zoom.view.ZoomView

/** Draws over the drawable of a [ZoomView], after it, following the view's zoom and pan. */
interface ZoomRenderer {
    /**
     * @param lowQuality true while an animated zoom runs: a renderer may skip costly work
     */
    fun render(view: ZoomView, canvas: Canvas, lowQuality: Boolean)

    /** Number of cached items the renderer keeps; 0 when it caches nothing. */
    fun getCacheSize(): Int = 0
}
