/*
 * Maps a numeric failure code of the page-file cache write to an IOException with a fixed message,
 * keeping the cause. Codes other than 2 and 3, including 1, give the write message.
 */
package app.image

import java.io.IOException

/** Errors of writing a downloaded page PDF into the cache folder. */
object CacheFileErrors {

    /**
     * [code] 1: the copy failed with [cause]; 2: the old file could not be deleted; 3: the new
     * file could not be created.
     */
    fun create(cause: Throwable?, code: Int): IOException = when (code) {
        2 -> IOException("Cached page file could not be deleted", cause)
        3 -> IOException("Cached page file could not be created", cause)
        else -> IOException("Cached page file could not be written", cause)
    }
}
