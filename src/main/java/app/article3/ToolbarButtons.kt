/*
 * Each flag drives one button's visibility on its own, so a caller updates both buttons in a
 * single call.
 */
package app.article3

import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.updateVisibility

/**
 * Shows the reader toolbar's summary button when the summary is enabled, and its search button
 * when the issue has articles to search.
 */
fun setupToolbarButtons(toolbar: OrToolbarBinding, summaryEnabled: Boolean, searchEnabled: Boolean) {
    toolbar.summaryButton.updateVisibility(summaryEnabled)
    toolbar.searchButton.updateVisibility(searchEnabled)
}
