/*
 * Runnable whose kind picks the work: kinds 0 and 1 load the first or second page through
 * PdfPageRenderer.loadLdUri with the matching task, and any other kind only calls postInvalidate
 * on zoomView.
 */
package app.zoom.callbacks

import app.pagerender.PdfPageRenderer
import com.evdarix.onereader.feature.zoom.PdfZoomView

class ZoomPageLoader(val zoomView: PdfZoomView, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                zoomView.apply {
                    // Kinds 0 and 1 load nothing once destroyed or while their task is null.
                    if (!destroyed) {
                        // Local copy so the null check below smart-casts.
                        val firstTask = firstTask
                        if (firstTask != null) {
                            // assetsRepository!! and firstPage!! throw inside this try, so a null
                            // repository or page also ends in the empty catch.
                            try {
                                (assetsRepository!! as PdfPageRenderer).loadLdUri(context, firstPage!!.number, firstTask)
                            } catch (e: Exception) {
                                // Loading failures are ignored
                            }
                        }
                    }
                }
                return
            }

            1 -> {
                zoomView.apply {
                    if (!destroyed) {
                        val secondTask = secondTask
                        if (secondTask != null) {
                            // Unlike kind 0, a null assetsRepository skips the call through ?.,
                            // while a non-null value of another type throws ClassCastException,
                            // which is caught below.
                            try {
                                (assetsRepository as PdfPageRenderer?)?.loadLdUri(context, secondPage!!.number, secondTask)
                            } catch (e: Exception) {
                                // Loading failures are ignored
                            }
                        }
                    }
                }
                return
            }

            else -> {
                zoomView.postInvalidate()
                return
            }
        }
    }
}
