/*
 * Acts as a two-argument callback whose behaviour is chosen by opcode. Opcode 0 runs a tile load
 * for a PdfTiledZoomRenderer, and any other value applies a loaded cover bitmap to a
 * ReaderFragment. The constructor fixes opcode, target and payload, and invoke casts its untyped
 * arguments to match the opcode. Callers must therefore pass the expected types, or invoke throws
 * ClassCastException.
 */
package tiling

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import app.tts.TtsLambdaDispatcher
import pool.BitmapPool
import app.reader.article2.ReaderFragment

class TileLoadContinuation : Function2<Any?, Any?, Unit> {

    private val opcode: Int
    private val target: Any
    private val payload: Any

    constructor(
        opcode: Int,
        target: Any,
        payload: Any
    ) {
        this.opcode = opcode
        this.target = target
        this.payload = payload
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (opcode) {

            // Renders the tile unless the task was cancelled
            0 -> {
                // Here p1 is the cancellation check and p2 the completion action, as passed by the
                // task built in loadTile; target is the renderer and payload is the tile.
                val isCancelled = p1 as Function0<Boolean>
                val onFinished = p2 as Function0<Unit>

                val renderer = target as PdfTiledZoomRenderer
                val tile = payload as Tile

                val cancelCheck = TtsLambdaDispatcher(10, tile, isCancelled)

                // A cancelled task clears the cache of the 768 bitmap pool and finishes without
                // rendering.
                if (cancelCheck.invoke() as Boolean) {
                    renderer.zoomView2?.context?.let { context ->
                        BitmapPool.get(context, 768)
                            .cache.value
                            .clear()
                    }

                    onFinished()

                } else {
                    renderer.requestTileBitmap(
                        tile,
                        cancelCheck,
                        TtsLambdaDispatcher(9, renderer, onFinished)
                    )
                }
            }

            // Shows the loaded cover bitmap
            else -> {
                // Here p1 is the cover bitmap, which may be null, and p2 is only type-checked;
                // target is the fragment and payload is the image view.
                val bitmap = p1 as Bitmap?
                p2 as Boolean

                val reader = target as ReaderFragment
                reader.coverBitmap = bitmap

                val result = bitmap
                    ?.let {
                        (payload as AppCompatImageView).setImageBitmap(it)
                    }

                // setImageBitmap returns Unit, so result is null only when there is no bitmap, and
                // only then does setupViews run.
                if (result == null) {
                    reader.setupViews()
                }

                reader.getReaderSession()?.readerSettings?.let { settings ->
                    if (settings.isLandscapeOnly) {
                        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
                        reader.activity?.setRequestedOrientation(0)
                    }
                }

                reader.activity?.startPostponedEnterTransition()
            }
        }
    }
}
