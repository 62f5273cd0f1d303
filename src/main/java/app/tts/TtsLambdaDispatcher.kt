package app.tts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Log

import androidx.fragment.app.s_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import app.reader.PageRefreshTask
import app.reader.PageViewHolder

import app.reader2.ArticlesLoaded
import app.reader2.ReaderViewModel

import app.advert.AdvertFragment
import app.feed.BaseArticleListFragment
import app.search2.SearchFragment
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.PdfPageRenderer as DefaultAssetsRepository
import app.pagerender.UiCancellableTask
import app.render.TileBitmapCache
import app.toolbar.ToolbarState

import com.google.android.gms.internal.mlkit_vision_face_bundled.rb
import com.google.android.material.datepicker.t_2
import com.ldf.elle.view.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.tts.TTSForegroundService
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.repository.BaseListener

import java.io.File
import java.util.Timer

import kotlin.jvm.internal.Ref

import callback.IndexedPair

import loader.ViewHolderFactory

import tiling.PdfTiledZoomRenderer
import tiling.Tile
import tiling.TileLoadContinuation

import pool.BitmapPool
import cache.BitmapPoolEntry
import datastore.DataStoreSource

import tile.render.TileLabelFunction
import tile.render.TileRenderManager

import zoom.ZoomLoadRequest
import zoom.ZoomPageHolder

import zalnolix.ZalnoLixView

import ui.indicator.BaseItemHolder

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
        1 -> {
            val holder = target as PageViewHolder
            val zoomView = holder.binding.pageZoomView as PdfZoomView
            val rects = payload as List<RectF>

            // Old box renderers are removed first so boxes from earlier calls don't pile up.
            val box = zoomView.renderers.filterIsInstance<BoxZoomRenderer>()
            box.forEach { zoomView.removeRenderer(it) }

            val currentPage = zoomView.currentPage
            val repository = zoomView.repository
            // Debug boxes are off when no repository is set.
            val debug = if (repository != null) (repository as DefaultAssetsRepository).settings.debugBoxes else false
            val padding = zoomView.context.resources.getDimension(R.dimen.or_double_zoom_padding)
            zoomView.rendererList.add(
                BoxZoomRenderer(rects, currentPage, debug, padding)
            )
            zoomView.postInvalidate()

            // A new Timer is created on each call and refreshes the page 100 ms later.
            Timer().schedule(PageRefreshTask(0, holder), 100L)
            Unit
        }
        2 -> {
            val viewModel = target as ReaderViewModel
            val nextPageAdded = payload as Ref.BooleanRef

            val doublePageDisplay = viewModel.doublePage
            val session = viewModel.session
            // The next page is fetched only in double-page mode and when pageIndex is neither 0
            // nor the last index. For example, 10 pages allow indices 1 to 8.
            if (doublePageDisplay && viewModel.productResult.pages.size - 1 > viewModel.pageIndex && viewModel.pageIndex > 0) {
                // Set before the current page is fetched, and the flag is passed along to that
                // fetch.
                nextPageAdded.element = true
                viewModel.productResult.pages.getOrNull(viewModel.pageIndex + 1)?.let {
                    (session.assetsRepository as DefaultAssetsRepository).fetchPdfPage(
                        it.number, ViewHolderFactory(3, viewModel)
                    )
                }
            }

            // An out-of-range pageIndex fetches nothing.
            viewModel.productResult.pages.getOrNull(viewModel.pageIndex)?.let {
                (session.assetsRepository as DefaultAssetsRepository).fetchPdfPage(
                    it.number, IndexedPair(8, viewModel, nextPageAdded)
                )
            }
            Unit
        }
        3 -> {
            val viewModel = target as ReaderViewModel
            val articles = payload as List<IArticle>

            // articles drops advertisements, but ArticlesLoaded still receives the full list.
            viewModel.articles = articles.filterNot { it.isAdvertisement }

            viewModel.pageNumberLive.i(ArticlesLoaded(articles))

            if (viewModel.restoring) {
                viewModel.selectArticleForPage(viewModel.currentPageNumber)
                viewModel.updatePageCount(viewModel.currentPageNumber)
            }
            Unit
        }
        // Uses the lazily resolved owner's factory when it has one; otherwise falls back to the
        // fragment's own.
        4 -> (((payload as Lazy<*>).value as ViewModelStoreOwner?) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (target as BaseArticleListFragment).defaultViewModelProviderFactory
        5 -> (payload as s_2).let { callback ->
            (target as File).let { file ->
                if (file.exists()) callback.invoke(file)
                else callback.invoke(null)
            }
            Unit
        }
        6 -> {
            ((target as ZoomPageHolder).viewBinding.zoomView as ZoomView).setImageBitmap(payload as Bitmap)
            Unit
        }
        7 -> {
            (target as BaseItemHolder).bind(payload as ToolbarState)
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
        11 -> (target as Context).getSharedPreferences(payload as String, 0)
        // The file name is the source name plus ".preferences_pb". For example, "settings" becomes
        // "settings.preferences_pb".
        12 -> (target as Context).let { ctx -> (payload as DataStoreSource).let { src -> rb.a(ctx, "${src.name}.preferences_pb") } }
        13 -> {
            TileRenderManager.maxTasks
            val tile = target as Tile
            val tileDescription = tile.toString()
            val manager = payload as TileRenderManager
            // The remaining tasks are listed before cancelTile runs.
            Log.v("g", "Finished: " + tileDescription + "; Remaining: " + manager.activeTasks.joinToString(transform = TileLabelFunction.INSTANCE))
            manager.cancelTile(tile)
            Unit
        }
        14 -> {
            (target as UiCancellableTask).listener?.onFailure(payload as ReaderError)
            Unit
        }
        15 -> {
            (target as UiCancellableTask).listener?.onSuccessListener(payload)
            Unit
        }
        16 -> {
            // Any throwable from starting the scroll is dropped; the branch still returns Unit.
            try {
                (target as ZalnoLixView).zalnoLixLayoutManager.startSmoothScroll(payload as t_2)
            } catch (t: Throwable) {
            }
            Unit
        }
        17 -> (((payload as Lazy<*>).value as ViewModelStoreOwner?) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (target as AdvertFragment).defaultViewModelProviderFactory
        18 -> (((payload as Lazy<*>).value as ViewModelStoreOwner?) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (target as ArticleFragment).defaultViewModelProviderFactory
        19 -> {
            ((target as ZoomLoadRequest).onLoaded as TileLoadContinuation).invoke(payload, true)
            Unit
        }
        else -> (((payload as Lazy<*>).value as ViewModelStoreOwner?) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (target as SearchFragment).defaultViewModelProviderFactory
    }
}
