/*
 * A LinearLayoutManager with no context that first runs the default adjacent prefetch, then works
 * out the next position past the edge child in the scroll direction. orientationHelper must be set
 * from outside before any forward scroll reaches this code.
 */
package com.evdarix.onereader.feature.base.view.layout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.OrientationHelper
import kotlin.math.max

class PreloadLinearLayoutManager(
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(
    null,
    orientation,
    reverseLayout
) {

    /**
     * Left null by this class; a forward prefetch with it unset throws.
     */
    var orientationHelper: OrientationHelper? = null


    override fun collectAdjacentPrefetchPositions(
        dx: Int,
        dy: Int,
        state: RecyclerView.State,
        layoutPrefetchRegistry: RecyclerView.LayoutManager.LayoutPrefetchRegistry
    ) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)
        // Uses the delta along the layout axis and ignores the other one.
        val delta = if (orientation == RecyclerView.HORIZONTAL) dx else dy
        // With no children or no movement there is no edge child to measure from.
        if (childCount == 0 || delta == 0) {
            return
        }
        val layoutDirection: Int = if (delta > 0) 1 else -1
        // Backward uses the first child and forward uses the last; the non-null assertion holds
        // because childCount is above zero here.
        val refChild = getChildAt(if (layoutDirection == -1) 0 else childCount - 1)!!
        // If the last child is at position 9 and the scroll is forward, this is 10.
        val referenceChildPosition: Int = getPosition(refChild) + layoutDirection
        if (layoutDirection == 1) {
            // How far the edge child's decorated end lies past the padded end of the list;
            // negative values are clamped to zero before use.
            val viewPortDistance = orientationHelper!!.getDecoratedEnd(refChild) - orientationHelper!!.endAfterPadding

            // The range is empty, so nothing is added beyond the default prefetch
            for (adjPosition in referenceChildPosition + 1 until referenceChildPosition + 1) {
                if (adjPosition >= 0 && adjPosition < state.itemCount) {
                    layoutPrefetchRegistry.addPosition(adjPosition, max(0, viewPortDistance))
                }
            }
        }
    }
}
