/*
 * Hands out square bitmaps of one size per pool, with one pool per size kept in a shared map.
 * acquire draws from the lazily built cache entry, and release gives the bitmap back to it. A
 * fresh ARGB_8888 bitmap takes size × size × 4 bytes, so size 256 gives 262,144 bytes.
 */
package pool

import android.content.Context
import android.graphics.Bitmap
import app.listeners.ValueSupplier
import cache.BitmapPoolEntry

/**
 * Reusable square bitmaps of [size] pixels a side, shared by the page tiles of the PDF reader.
 * Released bitmaps are kept for the next acquire instead of being reallocated.
 */
class BitmapPool private constructor(val size: Int) {

    /** Bitmaps free for reuse. */
    val source = ArrayDeque<Bitmap>()

    /** Built on first use from [source]. */
    val cache: Lazy<BitmapPoolEntry> = lazy { ValueSupplier(8, this).invoke() as BitmapPoolEntry }

    /** A free bitmap of the pool, or a new one when none is free. */
    fun acquire(): Bitmap =
        cache.value.take() ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

    fun release(bitmap: Bitmap) {
        cache.value.put(bitmap)
    }

    companion object {
        private val pools = HashMap<Int, BitmapPool>()

        /** The pool of [size] pixel bitmaps, one per size for the whole application. */
        @JvmStatic
        fun get(context: Context, size: Int): BitmapPool = synchronized(pools) {
            // Repeated calls with the same size return the same pool; the lock covers concurrent
            // first calls.
            pools.getOrPut(size) { BitmapPool(size) }
        }
    }
}
