/*
 * Subclasses set each empty-view state's title and retry visibility.
 */
package app.summary.search

import android.content.Context
import androidx.annotation.StringRes

/**
 * A state the summary search's empty view shows: a title and the visibility (View.VISIBLE,
 * View.GONE, ...) of its retry button.
 */
abstract class SearchResultItem(@StringRes val titleRes: Int, val retryVisibility: Int) {

    /**
     * The string is resolved against the given context, so it follows that context's locale.
     */
    open fun resolveText(context: Context): String = context.getString(titleRes)
}
