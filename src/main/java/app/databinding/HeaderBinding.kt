/*
 * Groups a quote block's text and separators with a kind tag; the container doubles as the root
 * returned by getRoot.
 */
package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.feature.base.view.OrTextView

/** Binding of a quote block: its text between a top and a bottom separator. */
class HeaderBinding(
    @JvmField val container: View,
    @JvmField val text: OrTextView,
    @JvmField val separator: View,
    @JvmField val topSeparator: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = container
}
