/*
 * Holds the views of a half-height article header as typed fields, so callers don't look them up
 * by id. The constructor only stores the views, and getRoot hands back the private root layout
 * they were merged into.
 */
package binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.ui.text.WrapContentWidthTextView

/**
 * Views of the half-height article header (layout or_article_header_half_height), merged into
 * [root].
 */
class AppConfig(
    private val root: ConstraintLayout,
    val articleHeaderAuthorTextInvisible: TextView,
    val articleHeaderRubric: WrapContentWidthTextView,
    val articleHeaderSubtitle: TextView,
    val articleHeaderSurtitle: WrapContentWidthTextView,
    val articleHeaderTimeAndAuthorGroup: Group,
    val articleHeaderTimeAndAuthorText: TextView,
    val articleHeaderTimeIcon: ImageView,
    val articleHeaderTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = root
}
