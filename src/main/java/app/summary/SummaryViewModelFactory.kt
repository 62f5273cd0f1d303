/*
 * Builds the summary screen's view model. ViewModelProvider calls create, which passes every value
 * given to this factory straight to SummaryViewModel's constructor.
 */
package app.summary

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pagerender.PdfPageRenderer
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.search.SearchProvider

/** Builds the summary's SummaryViewModel with the reader session's repositories. */
class SummaryViewModelFactory(
    private val session: ReaderSession,
    private val assetsRepository: PdfPageRenderer,
    private val searchProvider: SearchProvider?,
    private val preferences: SharedPreferences,
    private val isFromArticle: Boolean,
    private val defaultLabel: String
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and a SummaryViewModel is always built; the cast to T is unchecked, so
     * only providers that ask for that class should use this factory.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SummaryViewModel(session, assetsRepository, searchProvider, preferences, isFromArticle, defaultLabel) as T
}
