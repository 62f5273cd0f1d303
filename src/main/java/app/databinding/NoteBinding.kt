/*
 * Stores the note layout twice, as root and as container, plus its separator; getRoot returns the
 * root field.
 */
package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a note block: the layout is both root and padded container. */
class NoteBinding(
    @JvmField val root: View,
    @JvmField val container: View,
    @JvmField val separator: View
) : ViewBinding {
    override fun getRoot(): View = root
}
