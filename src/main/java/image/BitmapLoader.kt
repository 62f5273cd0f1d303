package image

import android.graphics.Bitmap
import android.util.Log
import app.article3.ArticlesFragment
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import kotlin.jvm.internal.Ref

/**
 * Receives a page thumbnail for the articles screen: [first] is the ArticlesFragment, [second]
 * the shared bitmap ref and [third] the shared fallback flag. (R8 had merged library callbacks
 * into this class — image header parsing, instance-id tasks, ad zoom — which were dropped.)
 */
@Suppress("UNCHECKED_CAST")
class BitmapLoader(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
) : BaseListener<Any?> {

    constructor() : this(null, null, null)

    override fun onFailure(readerError: ReaderError) {
        // The thumbnail is left unset; the failure is only logged.
        Log.w("BitmapLoader", "Page thumbnail not loaded: $readerError")
    }

    override fun onSuccessListener(result: Any?) {
        val bitmap = result as Bitmap
        val holder = (first as ArticlesFragment).binding
        // A null binding drops the bitmap, and the ref stays unset.
        if (holder != null) {
            (second as Ref.ObjectRef<Bitmap>).element = bitmap
            holder.incomingPageImage.setImageBitmap(bitmap)
            // The active page image gets the same bitmap only when the flag is set (the swap ended
            // before the bitmap came).
            if ((third as Ref.BooleanRef).element) {
                holder.activePageImage.setImageBitmap(bitmap)
            }
        }
    }
}
