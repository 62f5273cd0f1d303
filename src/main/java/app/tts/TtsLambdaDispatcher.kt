/*
 * Several small callbacks share one Function0 class: the integer opcode picks a branch, and target
 * and payload carry that branch's inputs. The branches publish TTS state, create or clear tile
 * bitmap caches, check whether a tile may continue, log and cancel finished tiles, and forward
 * results to a task's listener. Any opcode without a branch returns Unit.
 */
package app.tts

import android.content.Context
import android.util.Log




import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.render.TileBitmapCache

import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.tts.TTSForegroundService
import com.evdarix.onereader.repository.BaseListener





import tiling.PdfTiledZoomRenderer
import tiling.Tile

import pool.BitmapPool

import tile.render.TileLabelFunction
import tile.render.TileRenderManager




/**
 * Shared body for several small callbacks; [opcode] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class TtsLambdaDispatcher(
    val opcode: Int,
    val target: Any?,
    val payload: Any?,
) : Function0<Any?> {

    /**
     * Each opcode fixes the types of target and payload; a mismatch throws ClassCastException.
     * Only the opcodes that callers construct are kept; the others were library bodies.
     */
    override fun invoke(): Any? = when (opcode) {
        // Publishes the state to the service's shared holder before deciding whether the service
        // should stop.
        0 -> {
            val state = target as TextToPlayState
            TTSForegroundService.ttsState.value = state
            when (state) {
                // Only the two terminal states stop the service; other states leave it running.
                TextToPlayState.COMPLETED, TextToPlayState.STOPPED -> (payload as TTSForegroundService).stopSelf()
                else -> Unit
            }
            Unit
        }
        8 -> {
            val repository = payload as AssetsRepository?
            val renderer = target as PdfTiledZoomRenderer
            // Returns a new cache built from the view's context, or null when either the view or
            // the repository is missing.
            if (renderer.zoomView2 != null && repository != null) {
                val context = renderer.zoomView2!!.context
                TileBitmapCache(context, repository)
            } else {
                null
            }
        }
        // Clears the pool's cache only when both the view and its context exist, but always
        // invokes the payload afterwards.
        9 -> {
            val view = (target as PdfTiledZoomRenderer).zoomView2
            if (view != null) {
                val context = view.context
                if (context != null) {
                    PdfTiledZoomRenderer.Companion
                    BitmapPool.get(context, 768).cache.value.clear()
                }
            }
            (payload as () -> Any?)()
            Unit
        }
        // True only when the tile is not cancelled and the payload returns true. For example,
        // cancelled=false and a payload of true gives !(false || false), which is true. A
        // cancelled tile short-circuits, so the payload is never called.
        10 -> !((target as Tile).cancelled || !(payload as () -> Boolean)())
        13 -> {
            val tile = target as Tile
            val tileDescription = tile.toString()
            val manager = payload as TileRenderManager
            // The message lists the finished tile and then the labels of the manager's active
            // tasks, all before cancelTile runs.
            Log.v("g", "Finished: " + tileDescription + "; Remaining: " + manager.activeTasks.joinToString(transform = TileLabelFunction.LABEL_FIRST))
            manager.cancelTile(tile)
            Unit
        }
        // Does nothing when the task has no listener.
        14 -> {
            (target as UiCancellableTask).listener?.onFailure(payload as ReaderError)
            Unit
        }
        15 -> {
            (target as UiCancellableTask).listener?.onSuccessListener(payload)
            Unit
        }
        else -> Unit
    }
}
