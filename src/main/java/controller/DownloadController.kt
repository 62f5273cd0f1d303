/*
 * Forwards each zoom scale change of a reader page to the holder's onZoomChanged callback and
 * returns whatever that callback returns.
 */
package controller

import app.reader.PageViewHolder

/** Scale listener of a reader page ([kind] 2, the only one): the new scale goes to the holder's zoom handler. */
class DownloadController(private val kind: Int, private val holder: PageViewHolder) : (Float) -> Any? {
    override fun invoke(scale: Float): Any? = holder.onZoomChanged.invoke(scale)
}
