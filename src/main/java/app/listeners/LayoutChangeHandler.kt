/*
 * Reacts once to a view's layout pass in a way chosen by kind. Each kind casts target to the type
 * it expects, so a target of another type throws ClassCastException. Kind 0 limits a summary
 * subtitle's line count. Kinds 1 and 2 run setup on a reader page holder or a zoom view. Kinds not
 * listed start an activity's postponed enter transition.
 */
package app.listeners

import android.view.View
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.onereader.feature.zoom.PdfZoomView
import app.reader.PageViewHolder

/**
 * Layout change listener whose reaction depends on [kind]; most kinds detach themselves after the first call.
 */
class LayoutChangeHandler(
    val kind: Int,
    val target: Any?,
) : View.OnLayoutChangeListener {

    /**
     * Every kind except 3 removes itself before acting, so it runs once.
     */
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (kind) {
            // Limits the subtitle so title and subtitle share at most three lines. For example, a
            // 120 px subtitle with a 40 px line height fits 3 lines; a two-line title leaves room
            // for 1, and the smaller value, 1, becomes maxLines. A zero height means the subtitle
            // has no laid-out size yet, so maxLines is left unchanged.
            0 -> {
                view.removeOnLayoutChangeListener(this)
                val holder = target as SummaryViewHolder
                val subtitleHeight = holder.getSubtitleView().height
                if (subtitleHeight != 0) {
                    val lineCountPerTitle = subtitleHeight / holder.getSubtitleView().lineHeight
                    val maxSubtitleLinePerTitle = 3 - holder.getTitleView().lineCount
                    holder.getSubtitleView().maxLines =
                        if (lineCountPerTitle > maxSubtitleLinePerTitle) maxSubtitleLinePerTitle else lineCountPerTitle
                }
            }
            1 -> {
                view.removeOnLayoutChangeListener(this)
                (target as PageViewHolder).setupListeners()
            }
            2 -> {
                view.removeOnLayoutChangeListener(this)
                (target as PdfZoomView).setupZoom()
            }
            3 -> throw NullPointerException()
            else -> {
                view.removeOnLayoutChangeListener(this)
                (target as ZoomableImageFullScreenActivity).startPostponedEnterTransition()
            }
        }
    }
}
