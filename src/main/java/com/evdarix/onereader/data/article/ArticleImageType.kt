/*
 * Each image role carries a size in dp, which applyDensity turns into pixel width and height.
 */
package com.evdarix.onereader.data.article

/**
 * Role of an article image. [width] and [height] are the display size in pixels, worked out from
 * the size in dp by [applyDensity]; 0 keeps the image's own size.
 */
enum class ArticleImageType(private val widthDp: Int = 0, private val heightDp: Int = 0) {
    DEFAULT,
    SUMMARY_SMALL,
    SUMMARY_BIG,
    MINI_SUMMARY;

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    /**
     * Entries are single shared objects, so one call sets the size for the whole process. The
     * product is truncated: for example, 101 dp at density 1.5 gives 151 pixels.
     */
    fun applyDensity(density: Float) {
        width = (widthDp * density).toInt()
        height = (heightDp * density).toInt()
    }
}
