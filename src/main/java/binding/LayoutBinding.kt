/*
 * Gives typed handles on the views of a loading row, exposed as plain Java fields through
 * JvmField. getRoot returns the outer frame, and nothing here starts or stops the shimmer.
 */
package binding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout

/**
 * Binding of the summary's loading row (or_summary_loading): four placeholder lines, the
 * separator and the shimmer around them. [kind] tells the layout it was built for.
 */
class LayoutBinding(
    @JvmField val rootView: FrameLayout,
    @JvmField val firstLine: View,
    @JvmField val fourthLine: View,
    @JvmField val secondLine: View,
    @JvmField val separator: View,
    @JvmField val shimmerLayout: ShimmerFrameLayout,
    @JvmField val thirdLine: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
