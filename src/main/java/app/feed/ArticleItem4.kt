/*
 * FastAdapter item that wraps a More model. Its view type and layout come from the LayoutInfo
 * passed in, so items with equal types share recycled view holders. getViewHolder looks up the
 * title, image, video, gallery and premium views by id once per holder.
 */
package app.feed

import android.view.View
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.More
import com.mikepenz.fastadapter.items.AbstractItem

class ArticleItem4 (val article: More, val layoutInfo: LayoutInfo) : AbstractItem<MoreItemViewHolder>() {
    /**
     * FastAdapter inflates one layout per type, so two LayoutInfo values with the same type must
     * use the same layoutRes.
     */
    override val type: Int
        get() = layoutInfo.type

    override val layoutRes: Int
        get() = layoutInfo.layoutRes


    override fun getViewHolder(view: View): MoreItemViewHolder {
        return MoreItemViewHolder(view).apply {
            titleView = view.findViewById(R.id.title)
            videoIcon = view.findViewById(R.id.btn_play)
            pictureView = view.findViewById(R.id.image)
            galleryIcon = view.findViewById(R.id.diapo)
            galleryCountView = view.findViewById(R.id.tv_diapo)
            premiumIcon = view.findViewById(R.id.premium_line)
            premiumLabel = view.findViewById(R.id.premium)
        }
    }
}
