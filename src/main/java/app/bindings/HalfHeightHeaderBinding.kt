/*
 * Wraps the video screen's views with a kind tag; setupInsets pads the root, so every child moves
 * together instead of each being inset on its own.
 */
package app.bindings

import android.view.View
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.viewbinding.ViewBinding
import app.util.addPadding

/** Binding of the reader's video screen (or_fragment_video): the close button over the video. */
class HalfHeightHeaderBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val closeButton: AppCompatImageView,
    @JvmField val videoView: VideoView,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root

    /** Keeps the close button and the player clear of the status and navigation bars. */
    fun setupInsets(insets: Insets) {
        // Only the top and bottom insets are applied; side insets, such as a navigation bar in
        // landscape, leave the layout unpadded.
        root.addPadding(top = insets.top, bottom = insets.bottom)
    }
}
