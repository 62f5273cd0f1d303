/*
 * Runs one of three animations on a BoxZoomRenderer, chosen by kind, and each reports progress to
 * a listener of type (Int?) -> Unit. Every branch keeps what boxRenderer.b returns in zoomView.q,
 * so the next call can cancel it or check isRunning. Kind 0 goes from the current e to 0. Kind 1
 * first drops column and article overlays and goes to 100. Other kinds start a fixed 0-to-100 run,
 * but only when nothing is running.
 */
package app.zoom.callbacks

import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import kotlin.jvm.internal.Lambda
import kotlin.math.abs

class ZoomAnimationLambda(val zoomView: PdfZoomView, val kind: Int) :
    Lambda<Any?>(2), Function2<Any, Any, Any?> {
    override fun invoke(other: Any, other1: Any): Any? {
        when (kind) {
            0 -> {
                val boxRenderer = other as BoxZoomRenderer
                // Only the Function1 type is checked at runtime, so a listener with other
                // parameter types fails later, when it is called.
                val onUpdateListener = other1 as (Int?) -> Unit
                // Cancelled first because q is overwritten below, and after that it could no
                // longer be reached to stop it.
                zoomView.q?.cancel()
                // Duration scales with the remaining distance to the target value
                val duration = 500L * (abs(0 - boxRenderer.e).toFloat() / 100)
                zoomView.q = boxRenderer.b(
                    intArrayOf(boxRenderer.e, 0),
                    (duration).toLong(), false, onUpdateListener
                )
                return Unit
            }
            1 -> {
                val boxRenderer = other as BoxZoomRenderer
                val onUpdateListener = other1 as (Int?) -> Unit
                val animator = zoomView.q
                animator?.cancel()
                boxRenderer.f = boxRenderer.a.filterNot { boxOverlay ->
                    boxOverlay.box is ColumnBox || boxOverlay.box is ArticleBox
                }
                // With e = 40 the distance is 60, so 300 ms, and at e = 100 the duration is 0.
                val duration = 500L * (abs(100 - boxRenderer.e).toFloat() / 100)
                zoomView.q = boxRenderer.b(
                    intArrayOf(boxRenderer.e, 100),
                    (duration).toLong(), false, onUpdateListener
                )
                return Unit
            }
            else -> {
                val boxRenderer = other as BoxZoomRenderer
                val onUpdateListener = other1 as (Int?) -> Unit
                if (zoomView.q?.isRunning != true) {
                    // Only ColumnBox overlays are removed here, so ArticleBox overlays stay in f,
                    // unlike kind 1.
                    boxRenderer.f =
                        boxRenderer.a.filterNot { boxOverlay -> boxOverlay.box is ColumnBox }
                    zoomView.q =
                        boxRenderer.b(intArrayOf(0, 100), 500L, true, onUpdateListener)
                }
                return Unit
            }
        }
    }
}
