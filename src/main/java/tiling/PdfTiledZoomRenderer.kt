/*
 * Renders the tiles of the TiledZoomRenderer grid from the PDF pages shown by the attached
 * PdfZoomView. loadTile marks a tile as loading and picks a priority from the tasks already active
 * on the shared executor. It then cancels lower-priority tasks and submits a task that runs a
 * TileLoadContinuation. That continuation calls requestTileBitmap, which finds the tile's page,
 * works out the frame size and offset at the tile's level, takes a bitmap from the 768 pool and
 * asks the page renderer to draw into it. unloadTile cancels the tile's work and returns its
 * bitmap to the pool; zoomView2 must have been set by render before a tile holding a drawable is
 * unloaded.
 */
package tiling

import android.graphics.RectF
import android.util.Log
import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.PdfPageRenderer as PdfAssetsRepository
import app.ads.RenderCallbackProxy
import kotlin.math.roundToInt
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.utils.runOnBGThread
import errors.RenderErrorCallback
import tile.render.PrioritizedTileTask
import tile.render.TileFutureTask
import tile.render.TileRenderManager
import app.tts.TtsLambdaDispatcher
import pool.BitmapPool
import app.render.PageRenderCallback
import app.render.TileBitmapCache

/**
 * Tiled zoom renderer that renders its tiles from the PDF pages shown by a [PdfZoomView].
 */
class PdfTiledZoomRenderer(
    levels: Int, active: Boolean,
    assetsRepository: AssetsRepository,
    val tileSource: RenderErrorCallback,
) : TiledZoomRenderer(levels, active) {
    /**
     * A single TileRenderManager is shared by every renderer instance; it is created lazily on
     * first access through TileExecutorFactory.FACTORY.
     */
    companion object {
        private val executorLazy: Lazy<TileRenderManager> =
            lazy(TileExecutorFactory.FACTORY)

        val executor: TileRenderManager
            get() = executorLazy.value
    }

    /**
     * Set by TiledZoomRenderer.render on the first draw; while it is null, findPageAt returns null
     * and requestTileBitmap returns at once.
     */
    var zoomView2: PdfZoomView? = null

    private val cacheSize = 3

    /**
     * Created lazily on first use; requestTileBitmap casts its value to TileBitmapCache and
     * renders nothing when that value is null.
     */
    private val tileLoaderLazy: Lazy<Any?> =
        lazy(TtsLambdaDispatcher(8, this, assetsRepository))

    override fun getCacheSize(): Int {
        return this.cacheSize
    }

    override fun loadTile(tile: Tile) {
        val index = tile.index
        // A tile that is already loading keeps its pending task, so repeated calls from each frame
        // submit no duplicate.
        if (tile.loading) {
            return
        }
        // Stays 1 when no task is active.
        var priority = 1
        tile.loading = true
        Log.v("f", "loadTileDrawable #$index; ${tile.bounds()}")

        val manager = executor
        val callback = TileLoadContinuation(0, this, tile)
        // Any task already queued for this tile is passed to cancelTile before the priorities are
        // compared.
        manager.cancelTile(tile)

        val activeTasks = manager.activeTasks
        if (!activeTasks.isEmpty()) {
            // A task for the same page number shares that task's priority, one whose tile or
            // facing page matches comes next, and otherwise the new task goes one above the
            // highest. For example, with active priorities 2 and 5 and no match, the new task gets
            // 6 and both older tasks are cancelled below.
            val sameIndex = activeTasks.find { it.tile.index == index }
            val samePair = activeTasks.find { index in arrayOf(it.tile.index, it.tile.otherIndex) }
            priority = when {
                sameIndex != null -> sameIndex.task.priority
                samePair != null -> samePair.task.priority
                else -> {
                    val max = activeTasks
                        .maxOf { it.task.priority }
                    max + 1
                }
            }
        }
        // Tasks with a lower priority than the new one are dropped
        activeTasks
            .filter { it.task.priority < priority }
            .forEach { pending ->
                Log.v("g", "Cancelled: ${pending.tile}; Forced")
                manager.cancelTile(pending.tile)
            }
        // The task renders through callback: it counts as cancelled once its thread is interrupted
        // (cancelTile), and its end is logged and removes it from the active tasks.
        val task = PrioritizedTileTask(priority, tile) { callback({ Thread.currentThread().isInterrupted }, TtsLambdaDispatcher(13, tile, manager)) }
        // The future is tracked in activeTasks, which the priority logic above reads on the next
        // load.
        val future = manager.executor.submit(task, tile)
        activeTasks.add(future as TileFutureTask)
    }

    override fun unloadTile(tile: Tile) {
        Log.v("f", "unloadTileDrawable #${tile.index}; ${tile.bounds()}")
        // A failed cancel is only logged, so the bitmap is still released and loading is reset.
        try {
            executor.cancelTile(tile)
        } catch (e: Throwable) {
            Log.e("f", "Failed cancelling rendering for $tile", e)
        }
        val drawable = tile.drawable
        if (drawable != null) {
            val bitmap = drawable.bitmap
            tile.drawable = null
            // The !! throws if a tile holding a drawable is unloaded before render has attached
            // the view.
            val context = zoomView2!!.context
            // The bitmap goes back to the same 768 pool that requestTileBitmap acquired it from.
            BitmapPool.get(context, 768).release(bitmap!!)
        }
        // Clearing loading lets render call loadTile for this tile again.
        tile.loading = false
    }

    /**
     * Returns firstPage in single-page mode. In double-page mode it returns the second page when
     * the rect's horizontal center lies right of the first page's displayed right edge, and null
     * when no view is attached.
     */
    fun findPageAt(rect: RectF): Page? {
        val pdfView = this.zoomView2 ?: return null
        val firstPage = pdfView.firstPage
        if (pdfView.doublePage != null) {
            var firstWidth = pdfView.firstPage!!.width.toFloat()
            var firstHeight = pdfView.firstPage!!.height.toFloat()
            var secondWidth = pdfView.secondPage!!.width.toFloat()
            val secondHeight = pdfView.secondPage!!.height.toFloat()
            // Bring both pages to the same height
            if (firstHeight < secondHeight) {
                val ratio = secondHeight / firstHeight
                firstWidth *= ratio
                firstHeight *= ratio
            } else if (firstHeight > secondHeight) {
                secondWidth *= firstHeight / secondHeight
            }
            // The two pages, now of equal height, are fitted side by side with one scale. For a
            // 1000x800 view and two 400x600 pages, min(1000/800, 800/600) = 1.25, so the first
            // page spans 500 px.
            val firstPageWidth =
                Math.min(this.viewWidth / (secondWidth + firstWidth), this.viewHeight / firstHeight) * firstWidth
            // Tiles whose center lies right of the first page belong to the second page
            if ((rect.left + rect.right) * 0.5f > firstPageWidth + this.viewOffsetX) {
                return pdfView.secondPage
            }
        }
        return firstPage
    }


    fun requestTileBitmap(
        tile: Tile,
        isCancelled: TtsLambdaDispatcher,
        onFinished: TtsLambdaDispatcher
    ) {
        val tileZoomView = zoomView2 ?: return
        val page = findPageAt(tile.bounds())

        // Scale of the tile level: 2^(level - 1)
        var remaining = tile.level
        var factor = 1
        while (true) {
            val next = remaining - 1
            if (remaining <= 1) {
                break
            }
            factor *= 2
            remaining = next
        }
        val scaleFactor = factor.toFloat()
        val frameWidth: Int
        val frameHeight: Int
        val offsetX: Int
        val offsetY: Int
        // In double-page mode the frame spans the view minus the other page's scaled width. A
        // second-page tile's x offset also drops the first page's width, so each page starts at 0
        // in its own frame.
        if (tileZoomView.doublePage != null) {

            var page1Width = tileZoomView.firstPage!!.width.toFloat()
            var page1Height = tileZoomView.firstPage!!.height.toFloat()

            var page2Width = tileZoomView.secondPage!!.width.toFloat()
            val page2Height = tileZoomView.secondPage!!.height.toFloat()

            if (page1Height < page2Height) {
                val ratio = page2Height / page1Height
                page1Width *= ratio
                page1Height *= ratio
            } else if (page1Height > page2Height) {
                page2Width *= page1Height / page2Height
            }

            // This is the same fitting scale that findPageAt uses, so the page split matches the
            // one used to assign tiles.
            val minSizeFactor =
                Math.min(this.viewWidth / (page1Width + page2Width), this.viewHeight / page1Height)

            val page1WidthScaled = page1Width * minSizeFactor
            val page2WidthScaled = page2Width * minSizeFactor

            if (page === tileZoomView.firstPage) {
                // Frame and offsets are in level pixels. For example, at level 2 a tile whose left
                // edge is 100 px right of viewOffsetX gets offsetX 200.
                frameWidth = ((this.viewWidth - page2WidthScaled + this.marginX) * scaleFactor).roundToInt()
                frameHeight = ((this.viewHeight + this.marginY) * scaleFactor).roundToInt()
                offsetX = ((tile.bounds().left - this.viewOffsetX) * scaleFactor).roundToInt()
                offsetY = ((tile.bounds().top - this.viewOffsetY) * scaleFactor).roundToInt()
            } else {
                frameWidth = ((this.viewWidth - page1WidthScaled + this.marginX) * scaleFactor).roundToInt()
                frameHeight = ((this.viewHeight + this.marginY) * scaleFactor).roundToInt()
                offsetX = ((tile.bounds().left - this.viewOffsetX - page1WidthScaled) * scaleFactor).roundToInt()
                offsetY = ((tile.bounds().top - this.viewOffsetY) * scaleFactor).roundToInt()
            }

        } else {
            // A single page gets the whole view plus its margins as the frame.
            frameWidth = ((this.viewWidth + this.marginX) * scaleFactor).roundToInt()
            frameHeight = ((this.viewHeight + this.marginY) * scaleFactor).roundToInt()
            offsetX = ((tile.bounds().left - this.viewOffsetX) * scaleFactor).roundToInt()
            offsetY = ((tile.bounds().top - this.viewOffsetY) * scaleFactor).roundToInt()
        }

        // Obtaining bitmap from pool
        val bitmap = try {
            BitmapPool.get(tileZoomView.context, 768).acquire()
        } catch (e: Throwable) {
            // The task ends on a background thread (ending it empties the bitmap pool), and the
            // tile is loaded again on a later render.
            runOnBGThread { tile.loading = false; onFinished() }
            return
        }

        // A null page falls through to the release and loading reset at the end.
        if (page != null) {
            // Receives render errors, both those reported during the page fetch and those thrown
            // in the catch below.
            val failureCallback = RenderCallbackProxy(
                tile,
                this,
                onFinished,
                17
            )

            // A null tile loader also falls through to the release at the end.
            val tileLoader = tileLoaderLazy.value as TileBitmapCache?
            if (tileLoader != null) {
                try {
                    val repository = tileLoader.repository
                    val number = page.number
                    // PageRenderCallback carries the frame, offset, target bitmap and cancel check
                    // to fetchPdfPage. The return below skips this method's own release and
                    // loading reset.
                    val callback = PageRenderCallback(
                        tileLoader,
                        frameWidth,
                        frameHeight,
                        offsetX,
                        offsetY,
                        bitmap,
                        isCancelled,
                        failureCallback
                    )
                    (repository as PdfAssetsRepository).fetchPdfPage(number, callback)
                    return
                } catch (e: Throwable) {
                    // Any throw, including a failed repository cast, is logged and reported as a
                    // PagePDFRenderError. The method then returns without the release below.
                    Log.e("b", e.toString(), e)
                    failureCallback.onFailure(
                        ReaderError.IssueError.PagePDFRenderError(
                            "Encrypted PDF render failed",
                            e
                        )
                    )
                    return
                }
            }
        }
        // Nothing was rendered: the bitmap goes back to the pool and the tile can be loaded again.
        BitmapPool.get(tileZoomView.context, 768).release(bitmap)
        runOnBGThread { tile.loading = false; onFinished() }
    }

}
