/*
 * Applies window insets to the summary panel, giving each inset to one view through addPadding.
 * The value must be an androidx Insets, or the cast throws ClassCastException.
 */
package app.reader3

import androidx.core.graphics.Insets
import app.binding.ReaderBinding
import app.util.addPadding

/**
 * Window insets of the summary panel: the toolbar clears the status bar, the panel the side bars
 * and the article list the navigation bar.
 */
class SummaryInsets(private val binding: ReaderBinding) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val insets = value as Insets
        binding.toolbar.root.addPadding(top = insets.top)
        binding.summaryConstraint.addPadding(left = insets.left, right = insets.right)
        binding.articlesRecycler.addPadding(bottom = insets.bottom)
    }
}
