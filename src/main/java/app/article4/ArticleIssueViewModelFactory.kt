/*
 * Builds an ArticleIssueViewModel for the session and preferences, then sets pageIndex to
 * articleIndex before returning it, so the first fetch selects that article; modelClass is not
 * consulted.
 */
package app.article4

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.session.ReaderSession

internal class ArticleIssueViewModelFactory(
    private val session: ReaderSession,
    private val articleIndex: Int,
    private val preferences: SharedPreferences,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ArticleIssueViewModel(
            readerSession = session,
            sharedPreferences = preferences,
        ).apply {
            pageIndex = articleIndex
        } as T
    }

}
