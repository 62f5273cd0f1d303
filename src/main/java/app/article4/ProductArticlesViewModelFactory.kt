/*
 * Builds a ProductArticlesViewModel from the captured session, opening article, optional article
 * list and preferences; a null list makes the view model fetch articles from the repository
 * instead, and modelClass is not consulted.
 */
package app.article4

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession

internal class ProductArticlesViewModelFactory(
    private val session: ReaderSession,
    private val article: IArticle,
    private val articles: List<IArticle>?,
    private val preferences: SharedPreferences,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductArticlesViewModel(
            readerSession = session,
            article = article,
            preloadedArticles = articles,
            sharedPreferences = preferences,
        ) as T
    }

}
