/*
 * Shows one or two PDF pages in a zoomable view inside a RecyclerView row. Construction resolves
 * the required child views or throws. bindPages creates a new session ID, queues UI-thread work,
 * hands the pages to the zoom view through setView, and starts a background load tagged with that
 * ID. setupListeners separately wires the drag, tap, enrichment and scale handlers. Each bind
 * replaces the shared sessionId.
 */
package app.reader

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import controller.DownloadController
import app.ads.TaggedHolder
import app.listeners.LayoutChangeHandler
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.reader.article.ArticleBoxActionHandler
import com.ldf.elle.view.R
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.runOnUiThread
import app.reader.article2.ReaderErrorHandler
import databinding.HalfHeightHeaderBinding
import java.util.UUID
import zoom.touch.PageEdgeDetector

class PageViewHolder(
    itemView: View,
    val onViewClickListener: () -> Unit,
    val onEnrichmentClicked: ArticleBoxActionHandler,
    val onZoomChanged: ArticleBoxActionHandler,
    val onFailure: ReaderErrorHandler,
    val fitToWidth: Boolean,
    val assetsRepository: AssetsRepository
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The lookups are nested, so the progress bar is searched only once the page image exists.
     */
    val binding: HalfHeightHeaderBinding = run {
        // Tracks which required view was not found, for the error message.
        var missingId = R.id.page_image
        val pageImage = ViewBindings.findChildViewById<PdfZoomView>(itemView, R.id.page_image)
        if (pageImage != null) {
            missingId = R.id.page_progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(itemView, R.id.page_progress_bar)
            if (progressBar != null) {
                return@run HalfHeightHeaderBinding(itemView as ConstraintLayout, pageImage, progressBar, 2)
            }
        }
        // Reached only when a lookup returned null, and getResourceName turns the integer ID into
        // a readable name for the message.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Empty until the first bindPages call.
     */
    var sessionId: String = ""

    fun bindPages(pages: List<Page>) {
        sessionId = UUID.randomUUID().toString()
        runOnUiThread(SessionResetRunnable(true, this))
        // The list must be non-empty because first() throws otherwise; only a two-page list fills
        // the right side, so three pages still show one.
        setView(pages.first(), if (pages.size == 2) pages[1] else null)
        runOnUiThread(PageUiRunnable(this, 0))
        // The background load gets the session ID created above for this bind.
        runOnBGThread(LoadPagesRunnable(this, pages, sessionId, 0))
        (binding.recyclerView as PdfZoomView).addOnLayoutChangeListener(LayoutChangeHandler(1, this))
    }

    fun setupListeners() {
        (binding.recyclerView as PdfZoomView).apply {
            // The cast requires the zoom view to sit inside a child of a RecyclerView.
            setOnViewDragListener(
                PageEdgeDetector(
                    this,
                    (parent.parent as RecyclerView)
                )
            )

            setOnViewTapListener(TaggedHolder(2, this@PageViewHolder))
            setOnEnrichmentClicked(onEnrichmentClicked)
            transitionName = "oneReaderImageTransition"

            setOnScaleChangeListener(DownloadController(2, this@PageViewHolder))

            setZoomable(true)
        }
    }

    // Hands the pages to the zoom view and renders them as soon as the view has a size.
    private fun setView(pageLeft: Page?, pageRight: Page?) {
        val zoomView = binding.recyclerView as PdfZoomView
        val listener = PageLoadListener(this)
        // Every property is set before setupZoom can run below.
        zoomView.fitToWidth = fitToWidth
        zoomView.assetsRepository = assetsRepository
        zoomView.firstPage = pageLeft
        zoomView.secondPage = pageRight
        zoomView.successListener = listener
        // A measured view, or one laid out with no pending layout, sets up zoom at once; otherwise
        // setup waits for a layout change.
        if (zoomView.width > 0 && zoomView.height > 0) {
            zoomView.setupZoom()
        } else if (zoomView.isLaidOut && !zoomView.isLayoutRequested) {
            zoomView.setupZoom()
        } else {
            zoomView.addOnLayoutChangeListener(LayoutChangeHandler(2, zoomView))
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
