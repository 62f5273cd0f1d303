/*
 * Pads a panel by the bottom system bar inset.
 */
package app.ui

import androidx.core.graphics.Insets
import app.databinding.NoteBinding
import app.util.addPadding

/**
 * Told the system bar insets of a reader panel (kind 1: the personalize panel [binding] of
 * [owner]); the panel keeps its controls above the navigation bar by adding the bottom inset to
 * its padding.
 */
class ResponsiveDesignTabletView(
    private val kind: Int,
    private val binding: NoteBinding,
    @Suppress("UNUSED_PARAMETER") owner: Any?
) : (Any?) -> Unit {
    /**
     * insets must be an androidx Insets; any other value throws ClassCastException.
     */
    override fun invoke(insets: Any?) {
        // Only the bottom edge is padded; the other edges keep their padding.
        binding.root.addPadding(bottom = (insets as Insets).bottom)
    }
}
