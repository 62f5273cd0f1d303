/*
 * Stores the issue block's views as public JVM fields and returns root for the ViewBinding
 * interface. Callers must null-check openIssue, since a layout may lack it.
 */
package app.article.binding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** Binding of the parent issue block: cover, description and the optional open-issue link. */
class ArticlesPageBinding(
    @JvmField val root: View,
    @JvmField val coverImage: ImageView,
    @JvmField val issueDescription: View,
    @JvmField val openIssue: View?,
    @JvmField val parentConstraint: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
