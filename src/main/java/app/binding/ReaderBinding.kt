/*
 * Holds the summary screen's views as direct fields and nests the toolbar as its own binding;
 * getRoot hands out the FrameLayout root to view binding consumers.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView

/**
 * Binding of or_summary_fragment: the summary panel ([summaryConstraint]) with its toolbar, rubric
 * and article lists and search empty view, over a [transparentBackground] that closes it.
 */
class ReaderBinding(
    @JvmField val rootView: FrameLayout,
    @JvmField val appBarSpace: View,
    @JvmField val articlesRecycler: RecyclerView,
    @JvmField val emptyView: SummarySearchEmptyView,
    @JvmField val rubricsRecycler: RecyclerView,
    @JvmField val summaryConstraint: ConstraintLayout,
    @JvmField val toolbar: OrToolbarBinding,
    @JvmField val transparentBackground: View
) : ViewBinding {
    /**
     * The root is the FrameLayout that contains both the dimming background and the summary panel.
     */
    override fun getRoot(): View = rootView
}
