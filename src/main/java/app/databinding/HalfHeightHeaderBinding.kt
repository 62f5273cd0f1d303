/*
 * Groups a native article image block's image and caption with a kind tag; getRoot returns the
 * block's outer view.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.feature.base.view.OrTextView

/** Binding of an image block in a native article: the image and its caption. */
class HalfHeightHeaderBinding(
    @JvmField val root: View,
    @JvmField val articleImage: ImageView,
    @JvmField val imageCaption: OrTextView,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
