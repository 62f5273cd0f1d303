/*
 * Binds a related-article row from its More model: the title, a picture cropped to width 700, and
 * the video, gallery and premium markers, which are chosen from ct and isPremium. On unbind, the
 * title and picture are cleared so a recycled row shows nothing stale.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.ImageUrlBuilder
import app.util.loadImage
import app.util.setVisible
import com.ldf.elle.view.network.model.More
import com.mikepenz.fastadapter.FastAdapter

/**
 * Holder of a related-article row (ArticleItem4). Each view is null when the row's layout lacks
 * it, and is then skipped.
 */
class MoreItemViewHolder(view: View) : FastAdapter.ViewHolder<ArticleItem4>(view) {
    var titleView: TextView? = null
    var videoIcon: View? = null
    var pictureView: ImageView? = null
    var galleryIcon: View? = null
    var galleryCountView: TextView? = null
    var premiumIcon: View? = null
    var premiumLabel: View? = null

    override fun bindView(item: ArticleItem4, payloads: List<Any>) {
        val more = item.article
        titleView?.text = more.title
        pictureView?.loadImage(ImageUrlBuilder.buildCroppedUrl(700, more.pictureUrl))
        videoIcon?.setVisible(more.ct == More.CT_VIDEO)
        // Gallery counts above 99 show 99, as in the feed cells.
        val count = more.galleryCount ?: 0
        // A null galleryCount counts as 0, which hides the gallery icon even on a gallery row; the
        // count text is still written, as "0".
        galleryIcon?.setVisible(more.ct == More.CT_GALLERY && count > 0)
        galleryCountView?.text = minOf(count, 99).toString()
        premiumIcon?.setVisible(more.isPremium)
        premiumLabel?.setVisible(more.isPremium)
    }

    /**
     * Only the title and picture are reset here, because every bind sets all the markers again.
     */
    override fun unbindView(item: ArticleItem4) {
        titleView?.text = null
        pictureView?.setImageDrawable(null)
    }
}
