/*
 * Holds the views of a one-page thumbnail and its single render task, giving the base holder its
 * progress bar and the one image to clear and load.
 */
package app.reader

import android.view.View
import android.widget.ImageView
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.reader.article2.ReaderErrorHandler
import com.ldf.elle.view.R

/** Flat-plan thumbnail of one page (zalnolix_single_page_view_holder). */
class SinglePageViewHolder(
    view: View,
    assetsRepository: AssetsRepository,
    onError: ReaderErrorHandler?
) : BasePageViewHolder(view, assetsRepository, onError) {

    class Binding(val root: View) {
        /**
         * pageImage is found as a plain View and cast in pageImages, so the layout must supply an
         * ImageView here or that getter throws ClassCastException.
         */
        val pageImage: View = root.findViewById(R.id.page_image)
        val pageNumber: View = root.findViewById(R.id.page_number)
        val pageProgressBar: View = root.findViewById(R.id.page_progress_bar)
    }

    val binding = Binding(view)
    var uiCancellableTask: UiCancellableTask? = null

    override val progressBar: View get() = binding.pageProgressBar
    override val pageImages: List<ImageView> get() = listOf(binding.pageImage as ImageView)
}
