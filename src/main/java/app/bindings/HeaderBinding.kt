/*
 * Wraps the HTML box screen's views with a kind tag; setupInsets pads the shared root, so the
 * toolbar, web view and progress bar shift together.
 */
package app.bindings

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.viewbinding.ViewBinding
import app.util.addPadding
import com.evdarix.onereader.databinding.OrToolbarBinding

/** Binding of the reader's HTML box screen (or_html_fragment): toolbar, web view and progress bar. */
class HeaderBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val toolbar: OrToolbarBinding,
    @JvmField val webView: WebView,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root

    /** Keeps the toolbar and the page clear of the status and navigation bars. */
    fun setupInsets(insets: Insets) {
        // Only the top and bottom insets are applied; left and right bar insets leave the page
        // edge to edge.
        root.addPadding(top = insets.top, bottom = insets.bottom)
    }
}
