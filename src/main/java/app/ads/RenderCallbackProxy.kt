package app.ads

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnUiThread
import pool.BitmapPool
import tiling.PageRenderErrorReporter
import tiling.PdfTiledZoomRenderer
import tiling.Tile
import tiling.ViewInvalidateAction

/**
 * Result of rendering one [tile] of a [renderer] (kind 17, the only kind the program builds; the
 * other kinds of this merged class belong to files left out of the build). The task ends with
 * [onFinished] either way; the rendered bitmap becomes the tile's drawable on the UI thread and
 * the view is redrawn, while a failure goes to the renderer's error callback.
 */
class RenderCallbackProxy(
    private val tile: Tile,
    private val renderer: PdfTiledZoomRenderer,
    private val onFinished: () -> Any?,
    val kind: Int,
) : BaseListener<Any> {

    override fun onSuccessListener(result: Any) {
        val bitmap = result as Bitmap
        onFinished()
        runOnUiThread {
            val view = renderer.zoomView2
            // A tile unloaded while it was rendering gives its bitmap back to the pool.
            if (view != null && tile.loading && tile.drawable == null) {
                tile.drawable = BitmapDrawable(view.resources, bitmap)
                ViewInvalidateAction(renderer).invoke()
            } else if (view != null) {
                BitmapPool.get(view.context, 768).release(bitmap)
            }
        }
    }

    override fun onFailure(readerError: ReaderError) {
        onFinished()
        runOnUiThread(PageRenderErrorReporter(renderer, readerError))
    }
}
