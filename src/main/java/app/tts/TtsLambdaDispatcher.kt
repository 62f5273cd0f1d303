package app.tts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Log

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import app.reader.PageViewHolder

import state.ArticlesLoaded
import app.reader2.ReaderViewModel

import app.advert.AdvertFragment
import app.search2.SearchFragment
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.PdfPageRenderer as DefaultAssetsRepository
import app.pagerender.UiCancellableTask
import app.render.TileBitmapCache
import app.toolbar.ToolbarState

import com.ldf.elle.view.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.tts.TTSForegroundService
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener

import java.io.File
import java.util.Timer

import kotlin.jvm.internal.Ref



import tiling.PdfTiledZoomRenderer
import tiling.Tile
import tiling.TileLoadContinuation

import pool.BitmapPool
import cache.BitmapPoolEntry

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
     */
    override fun invoke(): Any? = when (opcode) {
        0 -> {
            val state = target as TextToPlayState
            TTSForegroundService.ttsState.value = state
            when (state) {
                // The service stops only on COMPLETED or STOPPED, and only after the state is
                // published.
                TextToPlayState.COMPLETED, TextToPlayState.STOPPED -> (payload as TTSForegroundService).stopSelf()
                else -> Unit
            }
            Unit
        }
        3 -> {
            val viewModel = target as ReaderViewModel
            val articles = payload as List<IArticle>

            // articles drops advertisements, but ArticlesLoaded still receives the full list.
            viewModel.articles = articles.filterNot { it.isAdvertisement }

            viewModel.pageNumberLive.postValue(ArticlesLoaded(articles))

            if (viewModel.restoring) {
                viewModel.selectArticleForPage(viewModel.currentPageNumber)
                viewModel.updatePageCount(viewModel.currentPageNumber)
            }
            Unit
        }
        8 -> {
            val repository = payload as AssetsRepository?
            val renderer = target as PdfTiledZoomRenderer
            // Yields null when the view or the repository is missing.
            if (renderer.zoomView2 != null && repository != null) {
                val context = renderer.zoomView2!!.context
                TileBitmapCache(context, repository)
            } else {
                null
            }
        }
        9 -> {
            val view = (target as PdfTiledZoomRenderer).zoomView2
            // Clearing needs both a view and a context; the payload runs either way.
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
        // True only when the tile is not cancelled and payload returns true; payload is not called
        // for a cancelled tile.
        10 -> !((target as Tile).cancelled || !(payload as () -> Boolean)())
        14 -> {
            (target as UiCancellableTask).listener?.onFailure(payload as ReaderError)
            Unit
        }
        else -> { // 15
            (target as UiCancellableTask).listener?.onSuccessListener(payload)
            Unit
        }
    }
}
