/*
 * Flat-plan thumbnail holders share this base: subclasses supply the progress bar and image views,
 * and the base clears them on recycle, dims unselected items and loads pictures. loadPageImage
 * wraps a render task's existing listener, so the bitmap is shown and the progress bar hidden
 * before that earlier listener hears the outcome. onLoaded builds a success-only listener that can
 * be that earlier listener. Call setupListeners before loading, so a recycled holder starts blank
 * with its progress showing.
 */
package app.reader

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.PageImageLoader
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.reader.article2.ReaderErrorHandler
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener

/**
 * A thumbnail of the reader's flat plan: one page or a spread. [isBound] is set once its pictures
 * have loaded, so a later bind only refreshes the selection. Load failures go to [onError].
 */
abstract class BasePageViewHolder(
    view: View,
    val assetsRepository: AssetsRepository,
    val onError: ReaderErrorHandler?
) : RecyclerView.ViewHolder(view) {

    var isBound = false

    /** The progress bar shown until the pictures arrive. */
    abstract val progressBar: View

    /** The page pictures of this holder, to clear when it is recycled. */
    abstract val pageImages: List<ImageView>

    /** The current page is shown at full opacity, the others dimmed. */
    fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
        // Unselected items draw at 0.6 alpha, that is 60% opacity; isSelected also drives any
        // selected-state drawables of the item view.
        itemView.alpha = if (selected) 1f else UNSELECTED_ALPHA
    }

    /** Readies a recycled holder for its next page: no picture, progress shown. */
    fun setupListeners() {
        // Clearing every picture first keeps a recycled holder from briefly showing its previous
        // page.
        pageImages.forEach { it.setImageDrawable(null) }
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Loads [page]'s picture through [loader] into [imageView]; [task] hears the outcome after the
     * picture is set. Without a loader nothing is loaded.
     */
    fun loadPageImage(imageView: ImageView, page: Page, loader: PageImageLoader?, task: UiCancellableTask?) {
        // A null task returns before the listener swap and before any load, so the progress bar
        // stays visible.
        task ?: return
        // The task's current listener is kept and called last, so whoever set it still hears the
        // result after the picture is shown.
        val next = task.listener
        task.listener = object : BaseListener<Any?> {
            // A result that is not a Bitmap sets no picture, but it still hides the progress bar
            // and is passed on.
            override fun onSuccessListener(result: Any?) {
                (result as? Bitmap)?.let(imageView::setImageBitmap)
                progressBar.visibility = View.GONE
                next?.onSuccessListener(result)
            }

            // A failure hides the progress bar, reports to onError if one is given, then forwards
            // the same error to the earlier listener.
            override fun onFailure(readerError: ReaderError) {
                progressBar.visibility = View.GONE
                onError?.invoke(readerError)
                next?.onFailure(readerError)
            }
        }
        // With a null loader the task keeps the wrapping listener but nothing starts, so the
        // progress bar stays shown.
        loader?.load(itemView.context, page.number, task)
    }

    private companion object {
        const val UNSELECTED_ALPHA = 0.6f
    }
}

/** A listener that only runs [onSuccess]; failures are reported by the holder itself. */
fun onLoaded(onSuccess: () -> Unit): BaseListener<Any?> = object : BaseListener<Any?> {
    override fun onSuccessListener(result: Any?) = onSuccess()
    // Failures are ignored here; when this is the earlier listener inside loadPageImage's wrapper,
    // that wrapper has already hidden the progress bar and called onError.
    override fun onFailure(readerError: ReaderError) {}
}
