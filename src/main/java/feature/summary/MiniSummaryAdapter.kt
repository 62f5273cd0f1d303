/*
 * Shows articles as compact rows, each with a thumbnail and a title. A null item becomes a loading
 * placeholder, and the last row uses its own layout. Binding loads the article image through
 * assetsRepository into a UiCancellableTask that wraps a TransformedImageLoader aimed at the
 * holder. That request is detached whenever the view is recycled or leaves the window. Taps on
 * either the image or the title go to the same ClickRouter.
 */
package feature.summary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ldf.elle.view.R
import app.listeners.ClickRouter
import app.listeners.ImageItemViewHolder
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import com.evdarix.onereader.app.reader.article.ArticleClickListener
import com.evdarix.onereader.app.util.parseHTML
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import imageloading.TransformedImageLoader
import app.face.FaceCropTransformation
import java.util.Locale

class MiniSummaryAdapter(
        private val assetsRepository: AssetsRepository,
        private val showMiniImages: Boolean,
        private val articleClickListener: ArticleClickListener
) : ListAdapter<IArticle, RecyclerView.ViewHolder>(DiffCallbackFactory.articleListItemCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @LayoutRes val layoutId =
                when (viewType) {
                    0 -> R.layout.or_mini_summary_loading
                    2 -> R.layout.mini_summary_last_item_view
                    else -> R.layout.mini_summary_item_view
                }

        return ImageItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun getItemViewType(position: Int): Int = when {
        // A null item is checked first, so a null last entry still shows the loading layout. For
        // four non-null items, positions 0 to 2 get type 1 and position 3 gets type 2.
        getItem(position) == null -> 0
        position == itemCount - 1 -> 2
        else -> 1
    }

    /**
     * Detaching here and on window detach means a pending image request is not left on a holder
     * that is reused or off screen.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as ImageItemViewHolder).detachRequest()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as ImageItemViewHolder).detachRequest()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImageItemViewHolder).run {
            // A null item binds nothing, so the placeholder layout keeps its inflated views.
            getItem(position)?.apply {
                val resources = this@MiniSummaryAdapter.assetsRepository
                val articleClickListener = this@MiniSummaryAdapter.articleClickListener
                val context = holder.itemView.context

                // The HTML title is reduced to plain text, lowercased, and then given an
                // upper-case first letter, so "BREAKING NEWS" becomes "Breaking news". A null
                // title leaves the text null.
                descriptionView.text =
                        title?.parseHTML(null)?.toString()?.lowercase(Locale.getDefault())?.replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                        }

                // Prefers the MINI_SUMMARY image and falls back to DEFAULT. If neither exists, the
                // image view is hidden.
                val image = images[ArticleImageType.MINI_SUMMARY] ?: images[ArticleImageType.DEFAULT]

                image?.let {
                    // The placeholder is set before the load starts, so a reused view does not
                    // briefly show the previous article's picture.
                    imageView.setImageResource(R.drawable.or_mini_summary_holder)

                    // showMiniImages switches between a face crop and a center crop. Either crop
                    // is followed by rounded corners using the dimension resource radius.
                    val transformation =
                            if (this@MiniSummaryAdapter.showMiniImages) FaceCropTransformation() else CenterCrop()

                    val rounded = RoundedCorners(
                            context.resources.getDimensionPixelOffset(R.dimen.mini_summary_icon_rounded_corners)
                    )

                    // The task is stored on the holder before loading starts.
                    uiCancellableTask = UiCancellableTask(
                            TransformedImageLoader(context, transformation, rounded, holder, 1)
                    )

                    imageView.show()
                    resources.loadArticleImage(it, holder.itemView.context, uiCancellableTask)
                } ?: imageView.hide()

                // One listener is shared by the image and the description, so tapping either
                // reports this same article.
                val listener = ClickRouter(0, articleClickListener, this)

                imageView.setOnClickListener(listener)
                descriptionView.setOnClickListener(listener)
            }
        }
    }
}
