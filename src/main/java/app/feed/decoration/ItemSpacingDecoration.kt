/*
 * Spaces a horizontal list so that every entry has 16dp after it and the first entry also has 16dp
 * before it. This gives equal gaps between entries and at both ends.
 */
package app.feed.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx

/** Spacing of a horizontal row: 16dp before the first entry and after each one. */
class ItemSpacingDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    private val space = dpToPx(recyclerView.context, 16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) outRect.left = space
        outRect.right = space
    }
}
