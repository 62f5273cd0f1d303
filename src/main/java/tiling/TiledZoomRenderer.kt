/*
 * Provides the base for tile-based zoom rendering. The first render call binds to a PdfZoomView
 * and reads the view size, page offset and margins. It then builds, for each level from 1 to
 * maxLevel, a grid of square tiles whose side is 768 / 2^(level-1) view pixels. While active, each
 * later render reads the display matrix to pick the current level and computes the visible rect in
 * unscaled view coordinates. It unloads tiles of other levels, and for the current and previous
 * levels it loads tiles without content, positions and draws loaded ones, and unloads those out of
 * view; subclasses supply loadTile and unloadTile.
 */
package tiling

import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.SparseArray
import kotlin.math.roundToInt
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.view.ZoomView
import tile.render.Destroyable
import pool.BitmapPool
import app.zoom.ZoomRenderer

/**
 * ZoomRenderer implementation based on tiles. The zoom view is divided into square tiles for each
 * zoom level; only the tiles of the current and the previous level that intersect the visible area are drawn.
 */
abstract class TiledZoomRenderer(
    val maxLevel: Int,
    var active: Boolean
) : ZoomRenderer, Destroyable {

    var viewOffsetX = 0 // Offset of the page within the view
    var viewOffsetY = 0 // Offset of the page within the view
    /**
     * Page margins from the view's attacher, rounded; they extend the area the tile grid covers.
     */
    var marginX = 0
    var marginY = 0
    /**
     * Non-null after the first render, which render treats as the sign that the grids are built.
     */
    var zoomView: ZoomView? = null
    var visibleRect: RectF? = null // Visible area, updated on each render
    /**
     * Filled once per level on the first render; render later reads every level from 1 to
     * maxLevel.
     */
    val tilesByLevel: SparseArray<MutableList<Tile>> = SparseArray() // Tiles of each zoom level
    var viewWidth = -1 // View bounds
    var viewHeight = -1 // View bounds

    /**
     * Called for visible tiles without content, every frame until they have content.
     */
    abstract fun loadTile(tile: Tile)

    /**
     * Called for loading or loaded tiles that are out of view or belong to an unused level.
     */
    abstract fun unloadTile(tile: Tile)

    /**
     * Called when the scale and offset changed.
     *
     * @param view
     * @param canvas
     * @param lowQuality when true the tiles are positioned but not drawn
     */
    override fun render(view: ZoomView, canvas: Canvas, lowQuality: Boolean) {
        // Setup runs only on the first call, and the grids keep the size, offsets and margins read
        // here.
        if (this.zoomView == null) {
            // Only a PdfTiledZoomRenderer can get through setup: the cast throws for any other
            // subclass, and a view that is not a PdfZoomView raises IllegalStateException.
            val renderer = this as PdfTiledZoomRenderer
            if (view !is PdfZoomView) {
                throw IllegalStateException("PdfTiledZoomRenderer should only be used with PdfZoomView.")
            }
            renderer.zoomView2 = view
            renderer.zoomView = view
            renderer.visibleRect = RectF()
            renderer.viewWidth = view.width
            renderer.viewHeight = view.height
            renderer.viewOffsetX = (view.attacher!!.pageOffsetX).roundToInt()
            renderer.viewOffsetY = (view.attacher!!.pageOffsetY).roundToInt()
            renderer.marginX = (view.attacher!!.pageMarginX).roundToInt()
            renderer.marginY = (view.attacher!!.pageMarginY).roundToInt()

            val areaWidth = renderer.viewWidth + renderer.marginX
            val areaHeight = renderer.viewHeight + renderer.marginY

            // Prepare tiles for each level
            for (level in 1..renderer.maxLevel) {
                val levelTiles: MutableList<Tile> = ArrayList<Tile>()

                // Displayed width of the first page when two pages are shown
                val pdfView = renderer.zoomView2
                val firstPageWidth: Float
                // Uses the same equal-height fit as findPageAt, so tile edges and the page split
                // agree.
                if (pdfView != null && pdfView.doublePage != null) {
                    var firstWidth = pdfView.firstPage!!.width.toFloat()
                    var firstHeight = pdfView.firstPage!!.height.toFloat()
                    var secondWidth = pdfView.secondPage!!.width.toFloat()
                    val secondHeight = pdfView.secondPage!!.height.toFloat()

                    // Align page heights
                    if (firstHeight < secondHeight) {
                        val ratio = secondHeight / firstHeight
                        firstWidth *= ratio
                        firstHeight *= ratio
                    } else if (firstHeight > secondHeight) {
                        secondWidth *= firstHeight / secondHeight
                    }

                    firstPageWidth = Math.min(
                        renderer.viewWidth / (secondWidth + firstWidth),
                        renderer.viewHeight / firstHeight
                    ) * firstWidth
                } else {
                    firstPageWidth = 0.0f
                }

                // Start the tile grid so that a tile edge falls on the end of the first page
                var startX = (firstPageWidth).roundToInt().toFloat()
                // Example: a first page 500 px wide gives startX -268, so level-1 columns fall at
                // -268, 500 and so on. In single-page mode startX stays 0.
                while (startX > 0.0f) {
                    startX -= 768.toFloat()
                }

                // 2^(level - 1)
                var scaleFactor = 1
                var remaining = level
                while (true) {
                    val next = remaining - 1
                    if (remaining <= 1) {
                        break
                    }
                    scaleFactor *= 2
                    remaining = next
                }

                // Level 1 tiles are 768 px, level 2 tiles 384 px and level 3 tiles 192 px. Because
                // each size divides 768, the shifted start still puts an edge on the page split.
                val tileSize = 768 * 1.0f / scaleFactor

                var y = 0.0f
                // Rows and columns continue while their start is inside the view plus margin, so
                // the last tile may overhang.
                while (y < areaHeight) {
                    var x = startX
                    while (x < areaWidth) {
                        val tileLeft = renderer.viewOffsetX + x
                        val tileTop = renderer.viewOffsetY + y
                        val tileRect =
                            RectF(
                                tileLeft * 1.0f,
                                tileTop * 1.0f,
                                (tileLeft + tileSize) * 1.0f,
                                (tileTop + tileSize) * 1.0f
                            )
                        val left = tileRect.left
                        val top = tileRect.top
                        val right = tileRect.right
                        val bottom = tileRect.bottom
                        val page = renderer.findPageAt(RectF(left, top, right, bottom))

                        // Number of the facing page when two pages are shown
                        val currentView = renderer.zoomView2
                        // The facing page is page + 1 for the first page and page - 1 for the
                        // second; loadTile uses it to share priority between the pair.
                        val otherIndex: Int? = if (currentView != null && currentView.doublePage != null) {
                            if (page === currentView.firstPage) {
                                (page?.number ?: 0) + 1
                            } else {
                                (page?.number ?: 0) - 1
                            }
                        } else {
                            null
                        }

                        // A tile with no page gets index 0.
                        levelTiles.add(Tile(level, left, top, right, bottom, page?.number ?: 0, otherIndex))
                        x += tileSize
                    }
                    y += tileSize
                }

                renderer.tilesByLevel.put(level, levelTiles)
            }
        }

        // After destroy, render neither loads, unloads nor draws.
        if (active) {
            val values = FloatArray(9)
            view.attacher!!.displayMatrix.getValues(values)

            // Indexes 0, 2 and 5 are Matrix.MSCALE_X, MTRANS_X and MTRANS_Y.
            val scale = values[0]
            val transX = values[2]
            val transY = values[5]

            // Current tile level: 1 + number of halvings of the rounded scale
            var zoomSteps = (1.33f * scale).roundToInt()
            // Example: at scale 3, round(3.99) = 4 halves to 2 then 1, giving level 3; at scale 1,
            // round(1.33) = 1 gives level 1.
            var currentLevel = 1
            while (zoomSteps > 1) {
                currentLevel++
                zoomSteps /= 2
            }

            val rect = this.visibleRect
            if (rect != null) {
                val negX = -transX
                // Maps the canvas back through the matrix into view coordinates. With a canvas the
                // size of the view, left = -transX / scale and right = left + viewWidth / scale.
                val left = viewWidth * negX * 1.0f / (canvas.width * scale)
                val negY = -transY
                val top = viewHeight * negY * 1.0f / (canvas.height * scale)
                val rightOffset = negX * viewWidth * 1.0f / (canvas.width * scale)
                val right = viewWidth * 1.0f / scale + rightOffset
                val bottomOffset = negY * viewHeight * 1.0f / (canvas.height * scale)
                rect.set(left, top, right, viewHeight * 1.0f / scale + bottomOffset)
            }

            val previousLevel = currentLevel - 1
            // Levels from previousLevel (at least 1) up to maxLevel are visited, and of these only
            // the current and previous levels are drawn.
            for (level in Math.max(1, previousLevel)..maxLevel) {
                if (level != currentLevel && level != previousLevel) {
                    for (tile in tilesByLevel[level]) {
                        // Only tiles holding a drawable or a pending load are unloaded.
                        if (tile.drawable == null && !tile.loading) {
                            continue
                        }
                        // Free bitmap memory
                        unloadTile(tile)
                    }
                } else {
                    for (tile in tilesByLevel[level]) {
                        if (RectF.intersects(tile.bounds(), visibleRect!!)) {
                            val drawable = tile.drawable
                            val context = view.context

                            // A drawable whose bitmap equals a pooled bitmap is treated as not rendered yet
                            // A recycled bitmap is passed on to the recycled check below.
                            val hasContent = if (drawable != null && drawable.bitmap.isRecycled) {
                                true
                            } else if (drawable != null) {
                                // The pooled bitmap is taken only for the comparison and is
                                // released straight back, once per visible tile per frame.
                                val pool = BitmapPool.get(context, drawable.bitmap.width)
                                val bitmap = pool.acquire()
                                val sameAs = bitmap.sameAs(drawable.bitmap)
                                pool.release(bitmap)
                                !sameAs
                            } else {
                                false
                            }

                            if (!hasContent) {
                                loadTile(tile)
                                continue
                            }

                            // Tile bounds are in unscaled view coordinates, and scale plus
                            // translation gives canvas pixels. For example, left 384 at scale 2
                            // with transX -100 maps to 668.
                            tile.drawable!!.setBounds(
                                (tile.bounds().left * scale / 1.0f + transX).roundToInt(),
                                (tile.bounds().top * scale / 1.0f + transY).roundToInt(),
                                (tile.bounds().right * scale / 1.0f + transX).roundToInt(),
                                (tile.bounds().bottom * scale / 1.0f + transY).roundToInt()
                            )
                            // In low-quality mode tiles are positioned but neither drawn nor
                            // reloaded.
                            if (!lowQuality) {
                                if (!(tile.drawable as BitmapDrawable).bitmap.isRecycled) {
                                    tile.drawable!!.draw(canvas)
                                    continue
                                }
                                // A recycled bitmap is not drawn; a fresh render is requested
                                // instead.
                                loadTile(tile)
                            }
                            continue
                        }
                        // A visible-level tile outside the visible rect is unloaded if it holds or
                        // awaits content.
                        if (tile.drawable == null && !tile.loading) {
                            continue
                        }
                        // Free bitmap memory
                        unloadTile(tile)
                    }
                }
            }
        }
    }

    /**
     * Only stops render from acting; tiles, their bitmaps and any pending tasks are left as they
     * are.
     */
    override fun destroy() {
        this.active = false
    }
}
