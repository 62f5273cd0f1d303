/*
 * Hand-written ViewBinding holding two views. @JvmField exposes them to Java as plain fields, and
 * getRoot returns the stored root.
 */
package viewbindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of the native article screen: its root and the horizontal list of article pages. */
class ArticleFragmentBinding(
    @JvmField val root: View,
    @JvmField val articlesRecycler: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = root
}
