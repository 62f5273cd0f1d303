/*
 * Holds the issue reader's article screen views as direct fields, including the fallback view.
 * getRoot is typed as ConstraintLayout, so callers get the layout type without a cast.
 */
package app.databinding

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.OrFallbackView

/**
 * Views of the issue reader's articles screen (or_articles_reader_fragment), bound by
 * app.article3.ArticleReaderFragment in constructor order; kind is the merged binding class's kind.
 */
class TutorialItemBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val appBarSpace: View,
    @JvmField val articlesConstraint: ConstraintLayout,
    @JvmField val articlesRecycler: RecyclerView,
    @JvmField val fallbackView: OrFallbackView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val toolbar: OrToolbarBinding,
    @JvmField val kind: Int,
) : ViewBinding {
    /**
     * The narrower return type still satisfies ViewBinding, whose getRoot returns View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
