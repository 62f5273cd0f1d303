/*
 * Represents a search result row for "no matches", with its title built from the searched text.
 */
package app.summary.search

import android.content.Context
import com.ldf.elle.view.R

data class SearchResultEmpty(val searchText: String) : SearchResultItem(
    titleRes = R.string.or_summary_search_result_none_title,
    8,
) {
    /**
     * The search text fills the placeholder in the title string.
     */
    override fun resolveText(context: Context): String {
        return context.getString(titleRes, searchText)
    }
}
