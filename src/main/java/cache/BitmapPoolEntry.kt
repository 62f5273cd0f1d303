package cache

import android.graphics.Bitmap

/**
 * The free bitmaps of a BitmapPool. Clearing recycles them, to give their memory back when the
 * reader stops rendering.
 */
class BitmapPoolEntry(private val bitmaps: ArrayDeque<Bitmap>) {

    /**
     * Every method locks the same object, so take, put and clear never interleave. take returns
     * the oldest free bitmap first, or null when the queue is empty.
     */
    @Synchronized
    fun take(): Bitmap? = bitmaps.removeFirstOrNull()

    @Synchronized
    fun put(bitmap: Bitmap) {
        // A bitmap that is already recycled when it is handed back is dropped, not pooled.
        if (!bitmap.isRecycled) bitmaps.addLast(bitmap)
    }

    @Synchronized
    fun clear() {
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
    }
}
