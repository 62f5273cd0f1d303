/*
 * Receives a thumbnail Uri and hands it, with the optional size and the task, to the loader's
 * PageImageCache for rendering.
 */
package app.pagerender

import android.content.Context
import android.net.Uri
import android.util.Size
import app.image.PageImageCache

class ThumbnailUriCallback(val loader: PdfPageRenderer, val context: Context, val size: Size?, val task: UiCancellableTask) : (Uri) -> Unit {

    override fun invoke(thumbnailUri: Uri) { val r = loader.getRenderer() as PageImageCache; r.renderPage(context, thumbnailUri, size, task) }
}
