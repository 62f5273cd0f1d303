/*
 * Intercepts touches on a RecyclerView in one of two modes. Mode 0 decides on each horizontal move
 * whether an article fragment's gallery list keeps the gesture or lets the enclosing pager take
 * it. Any other mode treats a release over empty space as a tap that toggles navigation. target is
 * cast to ArticlePagerFragment in mode 0 and to NavigableViewBase otherwise, so the wrong type
 * throws ClassCastException.
 */
package app.article.pager

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.article.model.NavigableViewBase

class ArticleTouchListener(
    val mode: Int,
    val target: Any
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = when (mode) {
        0 -> handleHorizontalSwipe(rv, e)
        else -> handleTapGesture(rv, e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun handleHorizontalSwipe(rv: RecyclerView, e: MotionEvent): Boolean {
        val fragment = target as ArticlePagerFragment
        return when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                var xScroll = false
                // -1 means no previous x; the first move seeds it with the current raw x, so dx is
                // 0 and the parent is kept from intercepting.
                if (fragment.swipeProgress == -1F) {
                    fragment.swipeProgress = e.rawX
                }
                val prevX = fragment.swipeProgress
                val curX = e.rawX
                // dx is 1 when the finger moves left, for example previous 300 and current 280,
                // and -1 when it moves right.
                val dx = if (prevX > curX) 1 else if (prevX < curX) -1 else 0
                // Hand the gesture to the parent only when the inner list cannot scroll further that way
                if ((dx == -1 && !fragment.binding.galleryRecyclerView.canScrollHorizontally(-1)) ||
                    (dx == 1 && !fragment.binding.galleryRecyclerView.canScrollHorizontally(1))
                ) {
                    xScroll = true
                }
                fragment.swipeProgress = e.rawX
                // While the inner list can still scroll that way, the parent may not intercept;
                // the returned value tells the RecyclerView whether this listener intercepts.
                rv.parent.requestDisallowInterceptTouchEvent(!xScroll)
                val result = xScroll
                result
            }
            MotionEvent.ACTION_UP -> {
                // Release clears the previous x so the next gesture reseeds it.
                fragment.swipeProgress = -1F
                false
            }
            else -> false
        }
    }

    private fun setTouchEnabled(flag: Boolean) {}
    private fun setInterceptEnabled(flag: Boolean) {}

    private fun handleTapGesture(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_UP) {
            val x = e.x
            val y = e.y
            // Only a release over no child counts as a tap; the listener, if set, is invoked with
            // null and the event is intercepted.
            val tappedView = rv.findChildViewUnder(x, y)
            if (tappedView == null) {
                val fragment = target as NavigableViewBase
                val listener = fragment.onToggleNavListener
                if (listener != null) listener.invoke(null)
                return true
            }
        }
        return false
    }
}
