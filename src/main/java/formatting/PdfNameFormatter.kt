/*
 * Formats a page PDF's cache name from a base string and a page number.
 */
package formatting

/**
 * Builds the cache name of a page PDF when the product gives no issue ID: the base name followed
 * by the page number, in the same "src#page" form as the other names ("file.pdf#" and 3 give
 * "file.pdf#3").
 */
object PdfNameFormatter {
    /**
     * This is plain concatenation: base must already end with the "#" separator, because none is
     * added here.
     */
    @JvmStatic
    fun format(pageNumber: Int, base: String): String = base + pageNumber
}
