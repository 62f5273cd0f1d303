/*
 * Says whether an image block is taller than wide, wider than tall, or square.
 */
package com.evdarix.onereader.data.article

enum class ImageOrientation {
    PORTRAIT,
    LANDSCAPE,
    SQUARE
}
