/*
 * By kind, either passes a ReaderError to zoomView.successListener.onFailure (kind 0) or, for
 * every other kind, takes a ValueAnimator and asks zoomView to redraw with postInvalidate.
 */
package app.zoom.callbacks

import android.animation.ValueAnimator
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.PdfZoomView
import kotlin.jvm.internal.Lambda

class ZoomCallback(val zoomView: PdfZoomView, val kind: Int) : Lambda<Any?>(1), Function1<Any, Any?> {
    override fun invoke(other: Any): Any? = when (kind) {
        0 -> {
            val error = other as ReaderError
            // Nothing is reported when successListener is null.
            zoomView.successListener?.onFailure(error)
            Unit
        }
        else -> {
            other as ValueAnimator
            zoomView.postInvalidate()
            Unit
        }
    }
}
