/*
 * Handles clicks for the reader screen, with the action fixed by the mode passed in at
 * construction. Mode 0 goes back, mode 1 opens the summary dialog at the current article, and mode
 * 2 moves the bottom sheet. Any other mode joins one or two rendered PDF pages into a single
 * preview bitmap, publishes it, and schedules a timer task. All state is read from and written to
 * the fragment and its view model, so the listener keeps none of its own.
 */
package app.reader.article2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.pagerender.PdfPageRenderer
import state.PrintReady as PagePreview
import app.reader3.SummaryFragment
import timer.ReaderTimerTask
import app.util.isTablet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Timer
import kotlin.math.max

/**
 * Takes the mode as an Int, so values outside 0 to 2 all fall through to the page-preview branch.
 */
internal class ReaderClickListener(
    private val fragment: ReaderFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.activity?.onBackPressed()
            }
            1 -> {
                val fragmentManager = fragment.parentFragmentManager
                // Falls back to article 0 when there is no view model or no current index yet.
                val currentPosition = fragment.viewModel?.articleIndexLive?.value ?: 0
                val summaryFragment =
                    SummaryFragment()
                        .apply {
                            this.currentArticlesPosition = currentPosition
                            resetPosition = false
                        }
                summaryFragment.show(fragmentManager, SummaryFragment::class.simpleName)
            }
            // The two checks below are separate, so a null state runs both. A collapsed sheet
            // skips only the first check, and a half-expanded sheet skips only the second.
            2 -> {
                val state =
                    fragment.bottomSheetBehavior?.state
                if (state == null || state != BottomSheetBehavior.STATE_COLLAPSED) {
                    fragment.updateSheetState(!fragment.topBarHidden)
                }
                if (state == null || state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    // Expands fully only on a non-tablet device in landscape. Every other case
                    // goes to half-expanded.
                    fragment.bottomSheetBehavior?.state =
                        when (!fragment.requireContext().isTablet() && fragment.viewModel?.landscape == true) {
                            true -> BottomSheetBehavior.STATE_EXPANDED
                            false -> BottomSheetBehavior.STATE_HALF_EXPANDED
                        }
                }
            }
            else -> { // 3
                fragment.viewModel?.also { vm ->
                    val jobManager = vm.session.assetsRepository

                    // Recycles the previous cover only when a new left page is about to replace
                    // it.
                    if (vm.pendingLoadJob != null) vm.coverBitmap?.recycle()

                    // The right page is rendered even when there is no load job. In that case it
                    // is never drawn or recycled here. Both renders require assetsRepository to be
                    // a PdfPageRenderer, because the cast throws otherwise.
                    val rightPageBitmap =
                        vm.pendingRenderJob?.let { job ->
                            (jobManager as PdfPageRenderer).renderPage(job.filename, job.pageIndex)
                        }
                    vm.pendingLoadJob?.let { job ->
                        val leftPageBitmap =
                            (jobManager as PdfPageRenderer).renderPage(job.filename, job.pageIndex)
                        var canvas: Canvas?
                        val paintWhite = Paint().apply { color = Color.WHITE }
                        // For a spread, the canvas is as wide as both pages together and as tall
                        // as the taller one. For example, 600x800 and 600x780 give 1200x800, with
                        // the right page drawn at x = 600.
                        if (rightPageBitmap != null) {
                            vm.coverBitmap =
                                Bitmap.createBitmap(
                                    leftPageBitmap.width + rightPageBitmap.width,
                                    max(leftPageBitmap.height, rightPageBitmap.height),
                                    Bitmap.Config.ARGB_8888,
                                )
                            canvas = Canvas(vm.coverBitmap!!)
                            // Paints white first so that transparent areas of the pages show up
                            // white.
                            canvas.drawRect(
                                0f,
                                0f,
                                (leftPageBitmap.width + rightPageBitmap.width).toFloat(),
                                leftPageBitmap.height.toFloat(),
                                paintWhite,
                            )
                            canvas.drawBitmap(leftPageBitmap, 0f, 0f, null)
                            canvas.drawBitmap(rightPageBitmap, leftPageBitmap.width.toFloat(), 0f, null)
                        } else {
                            vm.coverBitmap = Bitmap.createBitmap(leftPageBitmap.width, leftPageBitmap.height, Bitmap.Config.ARGB_8888)
                            canvas = Canvas(vm.coverBitmap!!)
                            canvas.drawRect(0f, 0f, leftPageBitmap.width.toFloat(), leftPageBitmap.height.toFloat(), paintWhite)
                            canvas.drawBitmap(leftPageBitmap, 0f, 0f, paintWhite)
                        }
                        // The source pages are recycled because their pixels now live in
                        // coverBitmap.
                        leftPageBitmap.recycle()
                        rightPageBitmap?.recycle()
                        // The boolean tells the preview whether it holds two pages or one.
                        vm.pageLive.value =
                            PagePreview(
                                vm.coverBitmap!!,
                                rightPageBitmap != null,
                            )
                        // Runs the task once, one second after this click.
                        Timer().schedule(ReaderTimerTask(2, vm), 1000L)
                    }
                }
            }
        }
    }
}
