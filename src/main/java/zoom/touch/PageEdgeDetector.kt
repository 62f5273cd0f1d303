/*
 * Finds which horizontal edges of a zoomed page lie within a small margin of the view's padded
 * width, and stores the result in edge on each updateEdge call.
 */
package zoom.touch

import android.graphics.RectF
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.zoom.view.ZoomView

internal class PageEdgeDetector(
    private val zoomView: ZoomView,
    private val recyclerView: RecyclerView,
) {
    var active = false

    // 2: both edges reached, 0: left edge reached, 1: right edge reached, -1: none
    var edge: Int? = 2
    var reset = true

    fun updateEdge() {
        reset = true
        val zoomView = zoomView

        val containerRect = RectF(
            0f,
            0f,
            (zoomView.width - zoomView.paddingLeft - zoomView.paddingRight).toFloat(),
            0f,
        )
        // With no attacher the page equals the container, so both overflows are 0 and edge becomes
        // 2.
        val pageRect = zoomView.attacher?.displayRect ?: containerRect

        val pageWidth = pageRect.width()
        val edgeSizePercent = TypedValue().also {
            zoomView
                .context
                .resources
                .getValue(R.dimen.oneReaderPaginationEdgeSizePercent, it, true)
        }.float
        val minGapForOverflowPx = pageWidth * edgeSizePercent / 100

        val overflowRight = pageRect.right - containerRect.right
        val overflowLeft = containerRect.left - pageRect.left

        // If the dimen resolves to 5 and the page spans -50 to 1950 in a 1000-wide container, the
        // margin is 100, overflowLeft is 50 and overflowRight is 950, giving 0.
        edge = when {
            overflowLeft <= minGapForOverflowPx && overflowRight <= minGapForOverflowPx -> 2
            overflowLeft <= minGapForOverflowPx -> 0
            overflowRight <= minGapForOverflowPx -> 1
            else -> -1
        }
    }
}
