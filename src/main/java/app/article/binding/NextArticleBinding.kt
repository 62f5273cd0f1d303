/*
 * Keeps typed references to every view of the block, so callers can set texts, images and
 * visibility without casts. readingTimeGroup is a ConstraintLayout Group, so changing its
 * visibility changes every view it references. root is returned for the ViewBinding interface.
 */
package app.article.binding

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.feature.base.view.OrTextView

/** Binding of the "next article" block at the end of a native article. */
class NextArticleBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val articleTitle: OrTextView,
    @JvmField val coverImage: ImageView,
    @JvmField val next: OrTextView,
    @JvmField val nextButton: AppCompatImageView,
    @JvmField val nextSeparator: View,
    @JvmField val nextArticleLayout: ConstraintLayout,
    @JvmField val readingTimeGroup: Group,
    @JvmField val readingTimeImage: AppCompatImageView,
    @JvmField val readingTimeText: OrTextView
) : ViewBinding {
    override fun getRoot(): View = root
}
