package app.ads

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.reader.PageViewHolder
import app.zoom.SingleTapListener
import app.zoom.callbacks.ZoomPageLoader
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener

/**
 * The app's kinds of an R8-merged holder: `kind` selects the role and `payload` what it holds.
 * Kind 2 forwards a page tap to its PageViewHolder, kind 5 takes the low-definition bitmap of a
 * PdfZoomView, kind 18 carries the catalog fragment for its items, and the advert animation
 * keeps its AdvertViewModel here. The merged library kinds (gson adapters, transcoders, settings
 * cache, schema checks, window insets) were dropped in favour of the served libraries.
 */
class TaggedHolder(
    @JvmField val kind: Int,
    @JvmField var payload: Any?
) : SingleTapListener,
    BaseListener<Any?> {

    /** The object this holder was made for. */
    val tag: Any?
        get() = payload

    override fun onSingleTap() {
        (this.payload as PageViewHolder).onViewClickListener.invoke()
    }

    override fun onFailure(readerError: ReaderError) {
        val pdfZoomView = this.payload as PdfZoomView

        // The decision uses the value of retriesLeft from before the decrement. With retriesLeft at 2, two failures
        // each post a reload one second later on the main looper, and the third failure goes to successListener.
        // retriesLeft keeps dropping below zero on later failures. While destroyed is true a failure is ignored and
        // nothing is retried.
        if (!pdfZoomView.destroyed) {
            val remaining: Int = pdfZoomView.retriesLeft
            pdfZoomView.retriesLeft = remaining - 1
            if (remaining > 0) {
                Log.i("PdfZoomView", "Try again...")
                Handler(Looper.getMainLooper()).postDelayed(ZoomPageLoader(pdfZoomView, 1), 1000)
                return
            }

            pdfZoomView.successListener?.onFailure(readerError)
        }
    }

    override fun onSuccessListener(result: Any?) {
        val bitmap = result as Bitmap

        // A result that arrives while destroyed is true is dropped, and the bitmap is not stored.
        if (!(this.payload as PdfZoomView).destroyed) {
            (this.payload as PdfZoomView).firstBitmap = bitmap
            (this.payload as PdfZoomView).secondPage = (this.payload as PdfZoomView).secondPage?.copy(width = bitmap.width, height = bitmap.height)
            if (PdfZoomView.second(this.payload as PdfZoomView) != null || (this.payload as PdfZoomView).secondPage == null) {
                PdfZoomView.onBitmapsReady(this.payload as PdfZoomView)
            }
        }
    }
}
