/*
 * A callback for single taps.
 */
package app.zoom

/** Told about a single tap on a zoomable page. */
interface SingleTapListener {
    /**
     * No tap position is passed.
     */
    fun onSingleTap()
}
