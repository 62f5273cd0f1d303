/*
 * Provides a Runnable whose work depends on the mode. Mode 0 collapses the bottom sheet. Mode 1
 * refreshes the sheet only while the fragment is active, the top bar is shown and the sheet is
 * collapsed. Any other mode smooth-scrolls the article list to the current article index.
 */
package app.reader.article2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.recyclerview.widget.LinearSmoothScroller
import com.evdarix.onereader.utils.runOnBGThread
import android.os.Handler
import android.os.Looper

class ReaderRunnable(
    private val fragment: ReaderFragment,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val sheetBehaviour = fragment.bottomSheetBehavior
                sheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            1 -> {
                if (!fragment.isPaused && !fragment.topBarHidden
                    && fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                ) {
                    fragment.updateSheetState(!fragment.topBarHidden)
                }
            }
            else -> { // 2
                val currentArticle = fragment.viewModel?.articleIndexLive?.value ?: 0
                // Does nothing when the fragment has no context, for example when it is detached.
                fragment.context?.let { context ->
                    // The article's row is brought to the top of the list.
                    object : LinearSmoothScroller(context) { override fun getVerticalSnapPreference() = SNAP_TO_START }
                        .apply { setTargetPosition(currentArticle) }
                        .also { smoothScroller ->
                            Handler(Looper.getMainLooper()).post {
                                // Posting to the main looper starts the scroll on the UI thread,
                                // whichever thread runs this.
                                fragment.zalnoLixLayoutManager.startSmoothScroll(smoothScroller)
                            }
                        }
                }
            }
        }
    }
}
