/*
 * Exposes the views of one tutorial page as fields: its image, surtitle, title, subtitle,
 * description and available-articles text, under a ConstraintLayout root.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of reader_tutorials_item: one tutorial page. */
class TutorialItemBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val availableArticles: TextView,
    @JvmField val tutorialDescription: TextView,
    @JvmField val tutorialImage: AppCompatImageView,
    @JvmField val tutorialSubtitle: TextView,
    @JvmField val tutorialSurtitle: TextView,
    @JvmField val tutorialTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
