/*
 * Indeterminate progress indicator for BigImageView. getView creates a square ProgressBar sized
 * from dp to pixels and keeps a reference to it, so onStart and onFinish can show and hide it.
 */
package widget

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.github.piasy.biv.indicator.ProgressIndicator
import com.github.piasy.biv.view.BigImageView

/**
 * Spinning circle shown by a BigImageView while its image downloads. sizeDp is the circle's width
 * and height in dp; the circle sits at the centre of the view.
 */
class ImageProgressIndicator(private val sizeDp: Int) : ProgressIndicator {
    private var progressBar: ProgressBar? = null

    override fun getView(parent: BigImageView): View {
        // Converts dp to pixels: sizeDp 40 at density 2.0 gives an 80 px square, and toInt drops
        // any fraction.
        val size = (sizeDp * parent.resources.displayMetrics.density).toInt()
        return ProgressBar(parent.context).apply {
            isIndeterminate = true
            layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
            // Kept for the show and hide calls; before getView runs they do nothing, because the
            // field is null.
            progressBar = this
        }
    }

    override fun onStart() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Download progress is ignored, because the bar never shows a fraction.
     */
    override fun onProgress(progress: Int) = Unit

    override fun onFinish() {
        progressBar?.visibility = View.GONE
    }
}
