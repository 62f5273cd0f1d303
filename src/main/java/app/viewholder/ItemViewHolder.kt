/*
 * The base for rubric list rows; subclasses fill in the two steps.
 */
package app.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.toolbar.ToolbarState

/**
 * Holder of one item of the summary's rubric list: [bind] sets the item's content, then its
 * colours for the item's display mode.
 */
abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(model: ToolbarState) {
        // The content is bound before the colours, so the display mode's colours reach views that
        // the content step has just set up.
        onModelBound(model)
        applyDisplayMode(model)
    }

    abstract fun onModelBound(model: ToolbarState)

    abstract fun applyDisplayMode(model: ToolbarState)
}
