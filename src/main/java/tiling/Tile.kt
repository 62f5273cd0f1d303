/*
 * Fixed bounds and page numbers plus mutable load state for one rendered square. Every Tile takes
 * its id from a process-wide counter when it is constructed. The drawable, loading and cancelled
 * fields are written by the code that loads and unloads tiles; cancelled is volatile so that a
 * change made on one thread is seen on others.
 */
package tiling

import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import java.util.concurrent.atomic.AtomicInteger

/**
 * One square of a zoom level of the PDF page view, in view coordinates at scale 1. [index] is the
 * number of the page under it (0 when none) and [otherIndex] the facing page in a double-page
 * view.
 */
class Tile(
    val level: Int,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val index: Int,
    val otherIndex: Int?
) {
    /** Unique number of the tile, used in logs. */
    val id: Int = NEXT_ID.incrementAndGet()

    /** The rendered tile; null until it is loaded and again once it is unloaded. */
    var drawable: BitmapDrawable? = null

    /** True from the start of a load until the tile is unloaded. */
    var loading = false

    /** Set when the rendering of this tile is no longer wanted. */
    @Volatile
    var cancelled = false

    /**
     * Builds a new RectF on each call, so a caller may change the result without moving the tile.
     */
    fun bounds(): RectF = RectF(left, top, right, bottom)

    override fun toString(): String = "Tile(id=$id, level=$level, index=$index, bounds=${bounds()})"

    private companion object {
        /**
         * The counter starts at 0 and incrementAndGet returns the new value, so the first tile
         * gets id 1, the next id 2, and so on, across all threads.
         */
        val NEXT_ID = AtomicInteger()
    }
}
