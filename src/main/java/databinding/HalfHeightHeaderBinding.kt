/*
 * Wraps a section block's views, all typed as plain View, together with a kind value; getRoot
 * returns root.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a section block: its list of nested blocks and the separator under it. */
class HalfHeightHeaderBinding(
    @JvmField val root: View,
    @JvmField val recyclerView: View,
    @JvmField val separator: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
