/*
 * Identifies a cached PDF by its filename and page index.
 */
package app.reader.pdf

data class CachedPdfModel(val filename: String, val pageIndex: Int)
