/*
 * Stores a delivered page bitmap on the view and triggers the double-page setup once the other
 * page's bitmap is present. Errors go to the view's listener, if it has one.
 */
package loading

import android.graphics.Bitmap
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener

/**
 * Receives a low-definition page bitmap of a [PdfZoomView]. Kind 4 is the second page of a
 * double page: once the first page's bitmap is there too, the view shows both and sets up its
 * renderers. A failure goes on to the view's listener.
 */
class LdBitmapCallback(
    private val kind: Int,
    private val view: PdfZoomView
) : BaseListener<Any?> {

    override fun onSuccessListener(result: Any?) {
        val bitmap = result as Bitmap
        view.secondBitmap = bitmap
        // If the first bitmap is not there yet, the second stays stored on the view and nothing
        // more happens here.
        if (PdfZoomView.first(view) != null) {
            PdfZoomView.onBitmapsReady(view)
        }
    }

    override fun onFailure(readerError: ReaderError) {
        view.successListener?.onFailure(readerError)
    }
}
