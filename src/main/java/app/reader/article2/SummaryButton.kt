/*
 * The button's visibility comes from both flags, so it shows only when both are true;
 * updateVisibility decides how it is hidden.
 */
package app.reader.article2

import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.updateVisibility

/** The toolbar's summary button shows only when the summary is enabled and the issue has articles. */
fun updateSummaryButton(toolbar: OrToolbarBinding, summaryEnabled: Boolean, hasArticles: Boolean) {
    toolbar.summaryButton.updateVisibility(summaryEnabled && hasArticles)
}
