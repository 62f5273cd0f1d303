package app.pagerender

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ArticleImageLoadListener(
    val task: UiCancellableTask,
    val image: ArticleImage
) : RequestListener<Drawable> {

    /**
     * Success is reported only for a BitmapDrawable, and it passes the server path rather than the
     * drawable. Any other resource is reported as an article image error.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (resource is BitmapDrawable) {
            task.onSuccessListener(image.serverPath)
        } else {
            task.onFailure(ReaderError.IssueError.ArticleImageRenderError("Unsupported image format", null))
        }
        return true
    }

    /**
     * A failed load is forwarded to the task as an article image error.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        task.onFailure(ReaderError.IssueError.ArticleImageRenderError("Error while downloading image", e))
        return false
    }
}
