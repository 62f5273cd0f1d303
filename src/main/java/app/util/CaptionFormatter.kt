/*
 * Joins an article image's caption and credit into one line.
 */
package app.util

import com.evdarix.onereader.data.article.ImageContent

/**
 * Caption shown under an article image: its caption followed by its credit, each only when not
 * blank. No image gives an empty caption.
 */
object CaptionFormatter {
    /**
     * Caption "A" with credit "B" gives "A B"; a blank credit gives "A"; a null image gives "".
     */
    @JvmStatic
    fun format(imageContent: ImageContent?): String =
        listOfNotNull(
            imageContent?.caption?.takeIf { it.isNotBlank() },
            imageContent?.credit?.takeIf { it.isNotBlank() }
        ).joinToString(" ")
}
