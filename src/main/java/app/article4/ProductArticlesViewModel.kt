/*
 * Shows the articles of a product, starting from one given article. The list comes from
 * preloadedArticles when supplied, otherwise from the product repository; in both paths pageIndex
 * is set to the opened article's position and notifyArticleOpened follows. Stopping fetches the
 * product, posts ProductLoadedEvent and a toolbar model built from its title and subtitle, then
 * runs the start path again.
 */
package app.article4

import android.content.SharedPreferences
import app.toolbar.ToolbarModel
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession

internal class ProductArticlesViewModel(
    readerSession: ReaderSession,
    article: IArticle,
    val preloadedArticles: List<IArticle>?,
    sharedPreferences: SharedPreferences,
) : ArticlesViewModel(
    readerSession = readerSession,
    preferences = sharedPreferences,
) {

    /**
     * Assigned only in init and always true, so showsNextArticle always returns true.
     */
    private val preview: Boolean

    init {
        // The given article becomes the opened article before any list loads, so onReadingStart
        // can find its position.
        updateArticleState(article)
        preview = true
    }

    override fun onReadingStart() {
        if (preloadedArticles != null) {
            val currentArticle = openedArticle
            if (null != currentArticle) {
                // indexOf compares by equality, so an article missing from the list gives -1; with
                // no opened article, pageIndex keeps its value.
                pageIndex = preloadedArticles.indexOf(currentArticle)
            }
            articles = ArrayList(preloadedArticles)
            notifyArticleOpened()
        } else {
            // No preloaded articles, fetch them from the repository
            readerSession.productRepository.getAllArticles(
                { loadedArticles ->
                    val currentArticle = openedArticle
                    if (null != currentArticle) {
                        pageIndex = loadedArticles.indexOf(currentArticle)
                    }
                    articles = ArrayList(loadedArticles)
                    notifyArticleOpened()
                },
                { error ->
                    // On failure the list is emptied and an error event is posted, as in
                    // onReadingStop.
                    articles = ArrayList<IArticle>()
                    // Set through value rather than postValue, so this callback has to run on the
                    // main thread.
                    stateLiveData.value = ReaderErrorEvent(error)
                },
            )
        }
    }

    override fun onReadingStop() {
        readerSession.productRepository.getProduct(
            { product ->
                stateLiveData.value = ProductLoadedEvent()
                val readerSettings = readerSession.readerSettings
                audioStateLiveData.value = ToolbarModel(
                    product.title,
                    product.subtitle,
                    null,
                    readerSettings.logo,
                    readerSettings.logoLight,
                    readerSettings.logoDark,
                )
                // The product toolbar is set before the article list reloads.
                onReadingStart()
            },
            { error ->
                stateLiveData.value = ReaderErrorEvent(error)
            },
        )
    }

    override fun showsNextArticle(): Boolean = preview

    override fun createAudioState(): ToolbarModel {
        val toolbarModel = audioStateLiveData.value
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
