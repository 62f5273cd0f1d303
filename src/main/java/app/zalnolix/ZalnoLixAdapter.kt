/*
 * Shows pages as thumbnails in a RecyclerView, either one page per row or, with isDoublePage, a
 * single first row, then rows of two facing pages, then a single last row when the page count is
 * even. getItemCount, getItemViewType and onBindViewHolder share that row layout, and
 * positionOfPage maps a page number back to its row. The row holding selectedPageNumber is
 * highlighted, and setSelectedPage refreshes both the old and the new row. Holders track isBound
 * so that a rebind only updates the highlight instead of reloading images, and onViewRecycled
 * clears that flag.
 */
package app.zalnolix

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ListAdapter
import app.imageloader.PageImageLoader
import feature.summary.DiffCallbackFactory
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.reader.BasePageViewHolder
import app.reader.DoublePageViewHolder
import app.reader.SinglePageViewHolder
import app.reader.onLoaded
import app.reader.article2.ReaderErrorHandler
import com.ldf.elle.view.R
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection

class ZalnoLixAdapter(
    val isDoublePage: Boolean,
    val assetsRepository: AssetsRepository,
    val pageCallbacks: ReaderErrorHandler?
) : ListAdapter<Page, BasePageViewHolder>(
    DiffCallbackFactory.pageDiffItemCallback()) {
    var pageDirection: PageDirection = PageDirection.LEFT_TO_RIGHT
    var imageLoader: PageImageLoader? = null
    /**
     * Compared with Page.number, not with a list index.
     */
    var selectedPageNumber = 1

    /**
     * Non-positive numbers are ignored. The old row is looked up before the field changes, and if
     * both pages share a row, that row is notified twice.
     */
    fun setSelectedPage(pageNumber: Int) {
        if (pageNumber > 0) {
            val prevSelectedPageIndex = positionOfPage(selectedPageNumber)
            selectedPageNumber = pageNumber
            if (prevSelectedPageIndex >= 0) {
                notifyItemChanged(prevSelectedPageIndex)
            }
            val newSelectedPageIndex = positionOfPage(selectedPageNumber)
            if (newSelectedPageIndex >= 0) {
                notifyItemChanged(newSelectedPageIndex)
            }
        }
    }

    override fun getItemCount(): Int {
        // With n=7 items this gives 4 rows: 0, 1-2, 3-4 and 5-6.
        if (isDoublePage && super.getItemCount() != 0) {
            return super.getItemCount() / 2 + 1
        } else {
            return super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (isDoublePage) {
            // Type 0 rows hold one page: row 0 always, and the last row when n is even, so with
            // n=6 row 3 shows only index 5.
            return if (position == 0 || position == itemCount - 1 && super.getItemCount() % 2 == 0) {
                0 // mono page
            } else {
                1 // double page
            }
        }
        return 0
    }

    override fun onBindViewHolder(holder: BasePageViewHolder, position: Int) {

        if (holder is SinglePageViewHolder) {
            var currentPosition = position
            // Row 0, and every row in single-page mode, uses the position itself as the item
            // index.
            if (currentPosition==0){

            } else if (isDoublePage) {
                // Apart from row 0, only the last row of an even double layout reaches here as a
                // single holder, and it maps to index (p-1)*2+1, so row 3 maps to 5.
                if (currentPosition == itemCount - 1) {
                    currentPosition = currentPosition-1
                    currentPosition = currentPosition * 2 + 1
                }
            }
            val page = getItem(currentPosition)
            // A holder already marked bound only refreshes its highlight; otherwise the image load
            // starts with a new task.
            if (holder.isBound) {
                holder.setSelected(page.number == selectedPageNumber)
            } else {
                val itemSelected = page.number == selectedPageNumber
                val loader = imageLoader
                // isBound is set by the loaded callback, not here, so a rebind before the load
                // completes starts another load.
                val uiCancellableTask = UiCancellableTask(onLoaded { holder.isBound = true })
                holder.uiCancellableTask = uiCancellableTask
                val binding = holder.binding
                holder.loadPageImage(binding.pageImage as AppCompatImageView, page, loader, uiCancellableTask)
                holder.setSelected(itemSelected)
                (binding.pageNumber as TextView).text = page.number.toString()
            }
        } else if (holder is DoublePageViewHolder) {
            val currentPosition = position - 1
            // Row p shows items 2p-1 and 2p, so row 2 shows indices 3 and 4.
            var currentPage = getItem(currentPosition * 2 + 1)
            var nextPage = getItem(currentPosition * 2 + 2)
            // The swap also changes the label, so a right-to-left row shows the higher number
            // first.
            if (pageDirection == PageDirection.RIGHT_TO_LEFT) {
                val swap = currentPage
                currentPage = nextPage
                nextPage = swap
            }
            if (holder.isBound) {
                // A row counts as selected if either of its pages is.
                holder.setSelected(currentPage.number == selectedPageNumber || nextPage.number == selectedPageNumber)
            } else {
                val isSelected =
                    currentPage.number == selectedPageNumber || nextPage.number == selectedPageNumber
                val loader = imageLoader
                // Both pages share the same cancellable task
                val uiCancellableTask = UiCancellableTask(onLoaded { holder.isBound = true })
                holder.firstPageUICancellableTask = uiCancellableTask
                holder.secondPageUICancellableTask = uiCancellableTask
                val binding = holder.binding
                holder.loadPageImage(binding.firstPageImage, currentPage, loader, uiCancellableTask)
                holder.loadPageImage(binding.secondPageImage as ImageView, nextPage, loader, holder.secondPageUICancellableTask)
                holder.setSelected(isSelected)
                (binding.pageNumbers as TextView).text = "${currentPage.number}-${nextPage.number}"
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasePageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Matches getItemViewType: 0 inflates the single-page layout, and any other value inflates
        // the double-page one.
        return if (viewType == 0) {
            SinglePageViewHolder(inflater.inflate(R.layout.zalnolix_single_page_view_holder, parent, false), assetsRepository, pageCallbacks)
        } else {
            DoublePageViewHolder(inflater.inflate(R.layout.zalnolix_double_page_view_holder, parent, false), assetsRepository, pageCallbacks)
        }
    }

    override fun onViewRecycled(holder: BasePageViewHolder) {
        super.onViewRecycled(holder)
        // Clearing isBound makes the next bind reload the images instead of only updating the
        // highlight.
        holder.setupListeners()
        holder.isBound = false
    }

    fun positionOfPage(pageNumber: Int?): Int {
        // A null argument falls back to the selected page, and a number not found in the list maps
        // to row 0.
        val pageNumberGap = pageNumber ?: selectedPageNumber
        val positionOfPage = currentList.indexOfFirst { it.number == pageNumberGap }.let {
            if (it >= 0) {
                it
            } else {
                0
            }
        }
        if (isDoublePage) {
            // Converts an item index to its double-layout row: index 3 gives 3/2+1 = 2, index 4
            // gives 2+0 = 2, and index 0 gives 0.
            return positionOfPage / 2 + positionOfPage % 2
        } else {
            return positionOfPage
        }
    }
}
