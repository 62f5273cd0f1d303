/*
 * Passes the outcome of a Glide bitmap load to a BaseListener. A ready bitmap goes to
 * onSuccessListener, and a failed load is reported to onFailure as a PageImageRenderError.
 */
package app.image

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

class GlideImageListener(val listener: BaseListener<Any?>) : RequestListener<Bitmap> {

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        listener.onSuccessListener(resource)
        // Returning true tells Glide the resource was handled here, so Glide does not also deliver
        // it to the target.
        return true
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        // The Glide exception itself is not passed on; a fresh render error is built instead.
        val exception = RenderErrors.wrap(null, 3)
        val error =
            ReaderError.IssueError.PageImageRenderError(exception.message!!, exception)
        listener.onFailure(error)
        // Returning false lets Glide go on to call the target's own failure handling.
        return false
    }

}
