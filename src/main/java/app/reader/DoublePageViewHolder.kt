/*
 * Holds the views of a two-page spread thumbnail and the render tasks of its two pages, giving the
 * base holder its progress bar and both page images to clear and load.
 */
package app.reader

import android.view.View
import android.widget.ImageView
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.reader.article2.ReaderErrorHandler
import com.ldf.elle.view.R

/** Flat-plan thumbnail of a two-page spread (zalnolix_double_page_view_holder). */
class DoublePageViewHolder(
    view: View,
    assetsRepository: AssetsRepository,
    onError: ReaderErrorHandler?
) : BasePageViewHolder(view, assetsRepository, onError) {

    class Binding(val root: View) {
        val firstPageImage: ImageView = root.findViewById(R.id.first_page_image)
        /**
         * secondPageImage is found as a plain View and cast in pageImages, so the layout must give
         * an ImageView here or that getter throws ClassCastException.
         */
        val secondPageImage: View = root.findViewById(R.id.second_page_image)
        val pageNumbers: View = root.findViewById(R.id.page_numbers)
        val pageProgressBar: View = root.findViewById(R.id.page_progress_bar)
    }

    val binding = Binding(view)
    /**
     * Each half of the spread has its own task slot; both start null.
     */
    var firstPageUICancellableTask: UiCancellableTask? = null
    var secondPageUICancellableTask: UiCancellableTask? = null

    override val progressBar: View get() = binding.pageProgressBar
    /**
     * A new list is built on each read, first page then second.
     */
    override val pageImages: List<ImageView> get() = listOf(binding.firstPageImage, binding.secondPageImage as ImageView)
}
