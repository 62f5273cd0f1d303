/*
 * LRU cache of bitmaps keyed by string.
 */
package ads

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    override fun sizeOf(key: String, image: Bitmap): Int {
        // Sizes are counted in whole KiB, so a 4000-byte bitmap counts as 3.
        return image.byteCount / 1024
    }
}
