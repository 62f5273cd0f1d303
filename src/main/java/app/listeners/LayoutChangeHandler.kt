package app.listeners

import android.view.View
import anchor.AnchorPosition
import com.google.android.gms.internal.mlkit_vision_face_bundled.tb_2
import com.evdarix.onereader.feature.article.BaseArticleFragment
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
     * Kind 4 stays registered and refreshes its anchor on every layout pass. Every other kind
     * except 3 removes itself before acting, so it runs once.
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
            0 -> {
                view.removeOnLayoutChangeListener(this)
                // Heights exist only after layout. Example: a subtitle 120 px tall with 40 px
                // lines gives 3 lines, and a 2-line title caps it at 3 - 2 = 1.
                val holder = target as SummaryViewHolder
                val subtitleHeight = holder.getSubtitleView().height
                // A zero height leaves maxLines unchanged.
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
                (target as PdfZoomView).i()
            }
            3 -> throw NullPointerException()
            4 -> {
                val anchor = target as AnchorPosition
                val location = IntArray(2)
                // Screen position and visible frame are read again on each layout, so the anchor
                // follows the view. Only the x coordinate is kept.
                view.getLocationOnScreen(location)
                anchor.screenX = location[0]
                view.getWindowVisibleDisplayFrame(anchor.visibleFrame)
            }
            5 -> {
                view.removeOnLayoutChangeListener(this)
                tb_2.a(
                    (target as BaseArticleFragment).requireActivity(),
                    view.height
                )
            }
            else -> {
                view.removeOnLayoutChangeListener(this)
                (target as ZoomableImageFullScreenActivity).startPostponedEnterTransition()
            }
        }
    }
}
