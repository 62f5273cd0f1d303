/*
 * Exposes the flat plan's views to the reader screen, which reaches them through the content field
 * of its own binding.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binding of the reader's flat plan (the bottom sheet under the pages): its root, the page
 * thumbnails, the mini summary and the group shown when the issue has no articles.
 */
class ContentBinding(
    @JvmField val zalnoLixRoot: ConstraintLayout,
    @JvmField val zalnoLixLayout: ConstraintLayout,
    @JvmField val zalnoLixLine: ImageView,
    @JvmField val zalnoLixRecycler: RecyclerView,
    @JvmField val miniSummaryRecycler: RecyclerView,
    @JvmField val noArticlesGroupIds: Group
) : ViewBinding {
    /**
     * getRoot returns zalnoLixRoot rather than zalnoLixLayout, so code working from the binding
     * root acts on that outer constraint layout.
     */
    override fun getRoot(): View = zalnoLixRoot
}
