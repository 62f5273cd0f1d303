/*
 * Shows one PDF page, or two side by side, in a zoomable image view. setupZoom sets the scale
 * limits from the screen width, shows a placeholder sized to the pages and starts a low-definition
 * bitmap load for each page through assetsRepository. Once firstBitmap and secondBitmap hold
 * loaded bitmaps, onBitmapsReady swaps the placeholder for them, notifies successListener and
 * rebuilds the tiled and background renderers. setVisible turns the tiled renderers on or off and
 * unloads their tiles when hidden. destroy tears the renderers down once, and setupZoom clears the
 * flag so the view can be reused.
 */
package com.evdarix.onereader.feature.zoom

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

import app.pagerender.PdfPageRenderer as AssetsRepository
import app.pagerender.UiCancellableTask
import app.ads.TaggedHolder
import loading.LdBitmapCallback
import com.evdarix.onereader.repository.BaseListener
import app.zoom.callbacks.ZoomCallback

import com.ldf.elle.view.R
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.feature.zoom.view.ZoomView

import background.BackgroundRenderer
import tiling.PdfTiledZoomRenderer
import drawables.DualBitmapDrawable
import drawables.PlaceholderDrawable

import tile.render.Destroyable

import kotlin.math.roundToInt

class PdfZoomView(
    context: Context,
    attrs: AttributeSet?,
) : ZoomView(context, attrs, 0), Destroyable {

    /**
     * Must be set before setupZoom and setupRenderers, which dereference it with !! for the first
     * page and the tiled renderer; the second page load is skipped when it is null.
     */
    var assetsRepository: AssetsRepository? = null
    var longPressEnabled = false

    var firstPage: Page? = null
    var secondPage: Page? = null

    /** The right-hand page while two pages are shown side by side, null for a single page. */
    val doublePage: Page?
        get() = if (firstPage != null) secondPage else null
    /**
     * Hold the cancellable wrappers of the latest loads; each setupZoom replaces them.
     */
    var firstTask: UiCancellableTask? = null
    var secondTask: UiCancellableTask? = null
    var firstBitmap: Bitmap? = null

    /**
     * A recycled bitmap reads as null here, so callers of first, second and onBitmapsReady never
     * get one.
     */
    private val mFirstLdBitmap get() = firstBitmap?.takeIf { !it.isRecycled }

    var secondBitmap: Bitmap? = null

    private val mSecondLdBitmap get() = secondBitmap?.takeIf { !it.isRecycled }

    var destroyed = false

    var successListener: BaseListener<Any>? = null

    /** Reloads of a low-definition page bitmap still allowed after a failure, and their number after a reset. */
    var maxRetries = 2
    /**
     * Copied from maxRetries at construction, so changing maxRetries later doesn't change it.
     */
    var retriesLeft = maxRetries
    var animator: ObjectAnimator? = null

    private val defaultSampling = 3
    var tileLevel: Int = defaultSampling
    var currentZoomView = true

    /**
     * The destroyed flag makes teardown run once until setupZoom resets it; a copy is iterated
     * because removeRenderer changes renderers.
     */
    override fun destroy() {
        Log.e("PdfZoomView", "destroy #${firstPage?.number}/#${secondPage?.number}; $destroyed")
        if (!destroyed) {
            destroyed = true
            for (renderer in ArrayList(renderers)) {
                if (renderer is Destroyable) renderer.destroy()
                removeRenderer(renderer)
            }
        }
    }

    /**
     * Effectue une action sur un BoxZoomRenderer de l'ImageView.
     */
    fun doOnBoxZoomRenderer(action: BoxZoomRenderer.(ZoomCallback) -> Unit) {
        (renderers
            .filterIsInstance<BoxZoomRenderer>()
            .firstOrNull()
                )?.action(ZoomCallback(this, 1))
    }

    /**
     * Active ou désactive les TileRenderer de l'ImageView selon sa visibilité à l'écran.
     */
    fun setVisible(visible: Boolean) {
        // Remembered so the tiled renderer created later in setupRenderers starts in the same
        // active state.
        currentZoomView = visible

        for (renderer in ArrayList(renderers)) {
            if (renderer is PdfTiledZoomRenderer) {
                // Only renderers whose state actually changes are touched.
                if (renderer.active != visible) {
                    renderer.active = visible

                    if (visible) {
                        renderer.zoomView?.postInvalidate()
                    } else {
                        // Levels are walked by index through keyAt, and every tile on every level
                        // is unloaded before the redraw.
                        val tiles = renderer.tilesByLevel
                        var i = 0
                        while (i < tiles.size()) {
                            tiles[tiles.keyAt(i)].forEach { tile ->
                                renderer.unloadTile(tile)
                            }
                            i++
                        }
                        renderer.zoomView?.postInvalidate()
                    }
                }
            }
        }
    }

    /**
     * Initialise et configure les renderers en ajoutant un fond
     * et les zooms tiles.
     */
    fun setupRenderers() {
        // Old tiled and background renderers are removed first so repeated calls don't stack them.
        for (renderer in ArrayList(renderers.filterIsInstance<PdfTiledZoomRenderer>())) {
            removeRenderer(renderer)
        }

        for (renderer in ArrayList(renderers.filterIsInstance<BackgroundRenderer>())) {
            removeRenderer(renderer)
        }

        val executor = PdfTiledZoomRenderer.executor

        // A smallestScreenWidthDp of 720 gives 4, and 411 gives 5.
        val sampleSize = when (context.resources.configuration.smallestScreenWidthDp) {
            in 601..Int.MAX_VALUE -> 4
            else -> 5
        }

        // The tiled renderer is added before the background renderer and takes its initial active
        // state from currentZoomView.
        rendererList.add(
            PdfTiledZoomRenderer(
                sampleSize,
                currentZoomView,
                assetsRepository!!,
                ZoomCallback(this, 0)
            )
        )

        val color = context.getColor(R.color.or_background_color)
        rendererList.add(BackgroundRenderer(color))
    }

    /**
     * Runs only after layout if width and height are to be meaningful; it also resets destroyed so
     * a destroyed view can be set up again.
     */
    fun setupZoom() {
        destroyed = false
        val currentWidth: Int = width
        val currentHeight: Int = height

        minimumScale = 1.0F

        scaleType = ImageView.ScaleType.FIT_CENTER

        when (context.resources.configuration.smallestScreenWidthDp) {
            in 601..Int.MAX_VALUE -> {
                // At 601 dp and above, the maximum scale is 4 and the medium scale is (4 - 1) *
                // 0.5 = 1.5; below that they are 8 and 3.5.
                maximumScale = (1 shl 2).toFloat()
                mediumScale = ((1 shl 2) - 1f) * 0.5f
            }

            else -> {
                maximumScale = (1 shl 3).toFloat()
                mediumScale = ((1 shl 3) - 1f) * 0.5f
            }
        }

        val firstPage = this.firstPage
        val secondPage = this.secondPage

        // With no pages there is nothing to size or load.
        if (firstPage == null && secondPage == null) return

        val color = context.getColor(R.color.or_page_view_holder_color)
        firstPage?.let { first ->
            secondPage?.let { second ->
                var firstWidth: Float = first.width.toFloat()
                var firstHeight: Float = first.height.toFloat()

                var secondWidth: Float = second.width.toFloat()
                val secondHeight: Float = second.height.toFloat()

                // Scale the lower page to the height of the higher one
                if (firstHeight < secondHeight) {
                    firstWidth *= secondHeight / firstHeight
                    firstHeight *= secondHeight / firstHeight
                } else {
                    if (firstHeight > secondHeight) {
                        secondWidth *= firstHeight / secondHeight
                    }
                }

                setImageDrawable(
                    PlaceholderDrawable(
                        color,
                        (firstWidth + secondWidth).roundToInt(),
                        firstHeight.roundToInt()
                    )
                )
            } ?: run {
                // A lone first page numbered 1 gets no placeholder.
                if (first.number != 1) {
                    setImageDrawable(
                        PlaceholderDrawable(
                            color,
                            first.width.toFloat().roundToInt(),
                            first.height.toFloat().roundToInt()
                        )
                    )
                }
            }

        } ?: run {
            // With only a second page, the placeholder takes its size.
            secondPage?.let {
                setImageDrawable(
                    PlaceholderDrawable(
                        color,
                        it.width.toFloat().roundToInt(),
                        it.height.toFloat().roundToInt()
                    )
                )
            }
        }

        firstPage?.let {
            // The first page loads through a TaggedHolder cast to BaseListener, and the second
            // through an LdBitmapCallback; each wrapper is stored before the load starts.
            val cancellableHolder = UiCancellableTask(TaggedHolder(5, this) as BaseListener<Any?>)
            firstTask = cancellableHolder
            assetsRepository!!.loadLdUri(context, it.number, cancellableHolder)
        }

        secondPage?.let {
            val cancellableHolder = UiCancellableTask(LdBitmapCallback(4, this))
            secondTask = cancellableHolder
            assetsRepository?.loadLdUri(context, it.number, cancellableHolder)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0x0

        @JvmStatic
        fun first(view: PdfZoomView): Bitmap? {
            return view.mFirstLdBitmap
        }

        @JvmStatic
        fun second(view: PdfZoomView): Bitmap? {
            return view.mSecondLdBitmap
        }

        /**
         * Réagit au chargement des images en les affichant dans l'ImageView et
         * en relançant l'initialisation des TileRenderer.
         */
        @JvmStatic
        fun onBitmapsReady(view: PdfZoomView) {
            // Two bitmaps are drawn together; a single bitmap is shown only when no doublePage is
            // set, otherwise the placeholder stays. The listener, renderer rebuild and redraw
            // always run.
            val first = view.mFirstLdBitmap
            val second = view.mSecondLdBitmap

            if (first != null && second != null) {
                view.setImageDrawable(DualBitmapDrawable(first, second))
            } else if (view.doublePage == null) {
                (first ?: second)?.let { view.setImageBitmap(it) }
            }

            view.successListener?.onSuccessListener(Unit)
            view.setupRenderers()
            view.postInvalidate()
        }
    }
}
