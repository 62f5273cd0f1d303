/*
 * Gives the shared four-view row generic fields plus role getters. Each getter only renames one
 * field, so which getters make sense depends on kind; on the advert page the background slot holds
 * the close button.
 */
package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding shared by rows of four views built in code: [kind] tells which row it is. Kinds 4, 5
 * and 6 are the reader's brightness, line-spacing and text-size rows (separator, start icon, end
 * icon, control); kind 2 is the advert page (close button, image, timer progress, timer text).
 */
class ArticlesPageBinding(
    @JvmField val rootLayout: View,
    @JvmField val background: View,
    @JvmField val iconStart: View,
    @JvmField val iconEnd: View,
    @JvmField val control: View,
    @JvmField val kind: Int
) : ViewBinding {
    /**
     * The root is the row or page container passed first to the constructor, whatever the kind.
     */
    override fun getRoot(): View = rootLayout

    /** The row's decreasing button: its start icon. */
    val decreaseView: View get() = iconStart

    /** The row's increasing button: its end icon. */
    val increaseView: View get() = iconEnd

    /** The view at the end of the row: its control (the plus button, the seek bar). */
    val trailingView: View get() = control

    /** The advert page's close button (kind 2). */
    val advertCloseButton: View get() = background
}
