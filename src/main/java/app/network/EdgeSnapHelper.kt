/*
 * Snaps a RecyclerView item toward the centre, as LinearSnapHelper does, except while the list
 * sits at either end.
 */
package app.network

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class EdgeSnapHelper : LinearSnapHelper() {
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // For example, with 10 items and position 9 completely visible, findSnapView returns
            // null, so the list stays flush with its end. Layout managers that are not linear
            // always get the parent's behaviour.
            val itemCount = layoutManager.itemCount

            // Disable snapping if the first or last item is fully visible
            if (firstVisibleItemPosition == 0 || lastVisibleItemPosition == itemCount - 1) {
                return null
            }
        }
        return super.findSnapView(layoutManager)
    }
}
