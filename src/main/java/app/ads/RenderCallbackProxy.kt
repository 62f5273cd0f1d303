/*
 * The class serves two uses, chosen by constructor. The four-argument one fills tile, renderer and
 * onFinished and leaves name null. The two-argument one fills only name. Each object must be used
 * only through its own members, since the render callbacks assert that their fields are not null.
 */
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
 * Result of rendering one [tile] of a [renderer] (kind 17; kind 23, the face models' toString
 * builder, is below; the other kinds of this merged class belong to files left out of the build). The task ends with
 * [onFinished] either way; the rendered bitmap becomes the tile's drawable on the UI thread and
 * the view is redrawn, while a failure goes to the renderer's error callback.
 */
class RenderCallbackProxy private constructor(
    private val tile: Tile?,
    private val renderer: PdfTiledZoomRenderer?,
    private val onFinished: (() -> Any?)?,
    val kind: Int,
    private val name: String?,
) : BaseListener<Any> {

    constructor(tile: Tile, renderer: PdfTiledZoomRenderer, onFinished: () -> Any?, kind: Int) :
        this(tile, renderer, onFinished, kind, null)

    /**
     * Kind 23: the toString builder of the face models (face/model), `name{field=value, ...}` in
     * the order the fields are added; an array value is written element by element.
     */
    constructor(name: String, kind: Int) : this(null, null, null, kind, name)

    private val fields = ArrayList<String>()

    /**
     * The Int is boxed and handed to add, which returns this, so calls chain.
     */
    fun addInt(value: Int, field: String): RenderCallbackProxy = add(value, field)

    fun add(value: Any?, field: String): RenderCallbackProxy {
        // Arrays go through contentDeepToString, so nested arrays show their elements; other
        // values, null included, use toString, e.g. add(null, "x") adds x=null.
        fields.add("$field=" + if (value is Array<*>) value.contentDeepToString() else value.toString())
        return this
    }

    /**
     * With name Face and fields a=1 and b=2 this gives Face{a=1, b=2}; without a name, as in the
     * render use, it falls back to the default object text.
     */
    override fun toString(): String =
        if (name != null) fields.joinToString(", ", "$name{", "}") else super.toString()

    override fun onSuccessListener(result: Any) {
        val bitmap = result as Bitmap
        val tile = tile!!
        val renderer = renderer!!
        // onFinished runs on the callback's thread, before the bitmap is handed to the UI thread.
        onFinished!!()
        runOnUiThread {
            val view = renderer.zoomView2
            // A tile unloaded while it was rendering gives its bitmap back to the pool.
            if (view != null && tile.loading && tile.drawable == null) {
                tile.drawable = BitmapDrawable(view.resources, bitmap)
                // The view is redrawn only when a drawable was actually set.
                ViewInvalidateAction(renderer).invoke()
            } else if (view != null) {
                BitmapPool.get(view.context, 768).release(bitmap)
            }
        }
    }

    override fun onFailure(readerError: ReaderError) {
        onFinished!!()
        runOnUiThread(PageRenderErrorReporter(renderer!!, readerError))
    }
}
