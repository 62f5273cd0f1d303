/*
 * Narrows the five-argument scroll callback to one that takes only the view and the new vertical
 * offset.
 */
package scroll

import androidx.core.widget.NestedScrollView

/**
 * Scroll listener for a NestedScrollView that only needs the new vertical offset.
 */
interface ScrollChangeListener : NestedScrollView.OnScrollChangeListener {
    fun onScrollChange(view: NestedScrollView, scrollY: Int)

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The horizontal and old offsets are dropped.
        onScrollChange(v, scrollY)
    }
}
