/*
 * Exposes the theme row's views with short button aliases; bottomBar is the root itself, so
 * colouring the bar colours the whole panel that getRoot returns.
 */
package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The reader's theme row: the auto, dark and light mode buttons, the divider before the
 * dark/light pair and the group holding that pair, inside the personalize panel [root].
 */
class ContentBinding(
    @JvmField val rootLayout: View,
    @JvmField val autoModeImageView: View,
    @JvmField val darkLightDivider: View,
    @JvmField val darkLightGroup: View,
    @JvmField val darkModeImageView: View,
    @JvmField val lightModeImageView: View
) : ViewBinding {
    override fun getRoot(): View = rootLayout

    /**
     * Each alias reads the matching image view field and holds no state of its own.
     */
    val autoButton: View get() = autoModeImageView
    val darkButton: View get() = darkModeImageView
    val lightButton: View get() = lightModeImageView

    /** The panel that the row sits in, coloured for the display mode. */
    val bottomBar: View get() = rootLayout
}
