/*
 * Feeds PDF pages into a RecyclerView, either one page per row or, in double-page mode, item 0
 * alone followed by rows of two facing pages. getItemCount and onBindViewHolder use the same
 * row-to-item arithmetic over the submitted list, so they must change together. Each row's
 * PdfZoomView has zooming switched off when it is bound, and it is torn down and reset when
 * recycled. isDoublePage, pageDirection and zoomEnabled are plain mutable fields, and nothing here
 * refreshes the list when they change.
 */
package app.zalnolix

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.reader.PageViewHolder
import app.reader.article.ArticleBoxActionHandler
import app.reader.article2.ReaderErrorHandler
import app.reader.pdf.AdapterPageModel
import com.ldf.elle.view.R
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.feature.zoom.PdfZoomView
import feature.summary.DiffCallbackFactory
import app.pagerender.PageCallbacks

class PageZoomAdapter(
    val assetsRepository: AssetsRepository,
    val placeholderBitmap: Bitmap?,
    val pageCallbacks: PageCallbacks,
    val tileLoader : ArticleBoxActionHandler,
    val secondTileLoader : ArticleBoxActionHandler,
    val pageClickListener : ReaderErrorHandler
) : ListAdapter<AdapterPageModel, PageViewHolder>(DiffCallbackFactory.pageDiffUtilCallback()) {

    var isDoublePage : Boolean = false
    var pageDirection : PageDirection = PageDirection.LEFT_TO_RIGHT
    var zoomEnabled : Boolean = false
    /**
     * In double-page mode, n items give item 0 alone plus n/2 more rows: n=5 gives 3 rows (0, 1-2,
     * 3-4), and n=6 gives 4 rows (0, 1-2, 3-4, 5).
     */
    override fun getItemCount(): Int {
        return if (isDoublePage) {
            if (super.getItemCount() > 0) {
             super.getItemCount() / 2 + 1
            } else {
              0
            }
        } else {
            super.getItemCount()
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val pdfZoomView = holder.binding.recyclerView as PdfZoomView
        pdfZoomView.setZoomable(false)
        if ( position == 0) {
            holder.bindPages(listOf(getItem(position).page))
            // Only the first row gets the placeholder, and a null bitmap leaves the view
            // unchanged.
            placeholderBitmap?.also {
                pdfZoomView.setImageBitmap(it)
            }
        } else if (!isDoublePage) {
            holder.bindPages(listOf(getItem(position).page))
        } else {
            val currentItemCount = if (isDoublePage) {
                super.getItemCount()
            } else {
                itemCount
            }
            // An even item count leaves one item for the last row, which is bound alone: with n=6,
            // position 3 maps to item (3-1)*2+1 = 5.
            if ( position == itemCount-1 && currentItemCount % 2 == 0) {
                //Mono page (for even number of pdf pages)
                var currentPosition = position
                if (isDoublePage) {
                    currentPosition = currentPosition-1
                    currentPosition = currentPosition * 2 + 1
                }
                holder.bindPages(listOf(getItem(currentPosition).page))
            } else {
                var currentPosition = position
                if (isDoublePage) {
                    currentPosition = currentPosition-1
                    currentPosition = currentPosition * 2 + 1
                }
                // Row p pairs items 2p-1 and 2p, so position 2 shows items 3 and 4, reversed for
                // right-to-left reading.
                var pages  = listOf(
                    getItem(currentPosition),
                    getItem(currentPosition+1),
                )
                if (pageDirection == PageDirection.RIGHT_TO_LEFT) {
                    pages = pages.reversed()
                }
                holder.bindPages(pages.map { it.page })
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // zoomEnabled is passed as a value when the holder is created, so later changes reach only
        // holders created afterwards.
        return PageViewHolder(inflater.inflate(R.layout.page_view_holder, parent, false), pageCallbacks, tileLoader, secondTileLoader, pageClickListener, zoomEnabled, assetsRepository=assetsRepository)
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        val binding = holder.binding
        val pdfZoomView = binding.recyclerView as PdfZoomView
        pdfZoomView.setZoomable(false)
        // After destroy, clearing destroyed and refilling retriesLeft from maxRetries lets the
        // same view be bound again with a full retry budget.
        pdfZoomView.apply {
            destroy()
            this.destroyed = false
            retriesLeft = this.maxRetries
            requestLayout()
        }
    }
}
