/*
 * Groups the tutorial screen's close button, skip button, card and pager behind the ViewBinding
 * interface, carrying a kind value beside the views.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of reader_tutorials_fragment (kind 0): close and skip buttons around the tutorial pager. */
class ArticlesPageBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val closeButton: AppCompatImageView,
    @JvmField val recyclerCardView: CardView,
    @JvmField val skipButton: TextView,
    @JvmField val tutorialRecycler: RecyclerView,
    @JvmField val kind: Int
) : ViewBinding {
    /**
     * The root is the ConstraintLayout passed as rootView.
     */
    override fun getRoot(): View = rootView
}
