/*
 * Reports the outcome of a Glide bitmap load through a two-argument callback that is always posted
 * to the main looper.
 */
package imageloading

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hands a loaded bitmap, or null on failure, to [callback] on the main thread, with Glide's
 * first-resource flag. [kind] 1 is the reader's cover image. The request has no target of its own.
 */
class BitmapRequestListener(
    private val kind: Int,
    private val callback: (Any?, Any?) -> Unit
) : RequestListener<Bitmap> {

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Posting guarantees main-thread delivery whatever thread Glide calls from, and runs the
        // callback on a later pass of the loop.
        Handler(Looper.getMainLooper()).post { callback(resource, isFirstResource) }
        // Returning false lets Glide continue its normal handling of the result.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        // A failure reaches the callback as a null bitmap; the exception itself is not passed on.
        Handler(Looper.getMainLooper()).post { callback(null, isFirstResource) }
        return false
    }
}
