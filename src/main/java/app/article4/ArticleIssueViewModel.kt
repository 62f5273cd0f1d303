/*
 * Shows the articles of one issue: each reading start refetches all articles from the session's
 * product repository, takes the one at pageIndex and makes it the opened article. Fetch errors are
 * posted to stateLiveData as a ReaderErrorEvent. The toolbar model comes from the opened article's
 * issue, else from the last audio state, else from the settings logos alone.
 */
package app.article4

import android.content.SharedPreferences
import app.toolbar.ToolbarModel
import com.evdarix.onereader.data.session.ReaderSession

internal class ArticleIssueViewModel(
    readerSession: ReaderSession,
    sharedPreferences: SharedPreferences,
) : ArticlesViewModel(
    readerSession = readerSession,
    preferences = sharedPreferences,
) {

    override fun onReadingStart() {
        readerSession.productRepository.getAllArticles(
            { articles ->
                this.articles = ArrayList(articles)
                // pageIndex must lie inside the fetched list, or indexing throws
                // IndexOutOfBoundsException.
                val selectedArticle = articles[pageIndex]
                // Only notify when the selected article differs from the opened one
                if (openedArticle?.id != selectedArticle.id) {
                    updateArticleState(selectedArticle)
                    notifyArticleOpened()
                } else {
                    updateArticleState(selectedArticle)
                }
            },
            { error ->
                stateLiveData.postValue(ReaderErrorEvent(error))
            },
        )
    }

    override fun onReadingStop() {
        // Stopping repeats the fetch, so the list and the opened article are refreshed on both
        // events.
        onReadingStart()
    }

    override fun showsNextArticle(): Boolean = false

    override fun createAudioState(): ToolbarModel {
        val issue = openedArticle?.issue
        val toolbarModel = if (issue != null) {
            val readerSettings = readerSession.readerSettings
            ToolbarModel(
                issue.title,
                issue.subtitle,
                issue.logoUrl,
                readerSettings.logo,
                readerSettings.logoLight,
                readerSettings.logoDark,
            )
        } else {
            audioStateLiveData.value
        }
        // Reached only when there is no issue and no audio state yet, so the titles stay null.
        if (toolbarModel == null) {
            val readerSettings = readerSession.readerSettings
            return ToolbarModel(
                null,
                null,
                null,
                readerSettings.logo,
                readerSettings.logoLight,
                readerSettings.logoDark,
            )
        }
        return toolbarModel
    }

}
