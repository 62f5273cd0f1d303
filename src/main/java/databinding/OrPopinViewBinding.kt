/*
 * Exposes the pop-in's illustration, title, message and two Material buttons as fields for the
 * view that fills them in; getRoot returns root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of or_popin_view, merged into the PopInView that inflates it. */
class OrPopinViewBinding(
    @JvmField val root: View,
    @JvmField val illustration: ImageView,
    @JvmField val mainButton: MaterialButton,
    @JvmField val message: TextView,
    @JvmField val secondaryButton: MaterialButton,
    @JvmField val title: TextView
) : ViewBinding {
    override fun getRoot(): View = root
}
