/*
 * Applies window insets to the reader page's top bar binding. The value must be an Insets and
 * target an ArticleTopBarBinding, or the casts throw ClassCastException. The side insets go to the
 * close, summary and print buttons, and the bottom inset goes to the print button and the content
 * root.
 */
package app.summary

import androidx.core.graphics.Insets
import app.util.addMargins
import app.util.addPadding
import com.ldf.elle.view.R
import databinding.ArticleTopBarBinding

/**
 * Window insets of the reader page ([kind] 6, the only one), given the page binding in [target]
 * and the fragment in [owner]: the toolbar clears the status bar, its buttons and the print button
 * the side bars, the flat plan the navigation bar. The articles label keeps the bottom inset in
 * its tagMarginBottomEdged tag for the hidden-sheet position.
 */
class SummaryCallbacks(private val kind: Int, private val target: Any, private val owner: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val insets = value as Insets
        val binding = target as ArticleTopBarBinding
        binding.orToolbar.root.addPadding(top = insets.top)
        binding.orToolbar.closeButton.addMargins(left = insets.left)
        binding.orToolbar.summaryButton.addMargins(right = insets.right)
        binding.printButton.addMargins(right = insets.right, bottom = insets.bottom)
        // The content root takes left, right and bottom together, so the flat plan clears both
        // side bars and the navigation bar.
        binding.content.zalnoLixRoot.addPadding(left = insets.left, right = insets.right, bottom = insets.bottom)
        // addMargins with no value stores the label's own margins in its tags.
        binding.availableArticles.addMargins()
        // The tag holds the raw pixel inset and is replaced on every dispatch.
        binding.availableArticles.setTag(R.id.tagMarginBottomEdged, insets.bottom)
    }
}
