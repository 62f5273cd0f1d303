/*
 * Runs as a coroutine body. The article request runs on the caller's dispatcher, and only the
 * fragment check and the activity start move to the main thread. The loaded article reaches the
 * new pager through ArticlePagerActivity's shared pendingArticles, not through the intent, so it
 * must be set before startActivity.
 */
package app.article.pager

import android.content.Intent
import api.ArticleLambda
import app.feed.ArticleItem4
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Opens a tapped "more" article: loads the full article by its id, then shows it alone in a new
 * article pager. Nothing opens when the article cannot be loaded or the fragment is gone.
 */
class MoreArticleOpener(
    val item: ArticleItem4,
    val fragment: ArticlePagerFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null, unsuccessful or non-Article response ends here without opening anything.
        val response = ArticleLambda(item.article.id, 0).invoke() as Response<*>?
        val article = response?.takeIf { it.isSuccessful }?.body() as? Article ?: return
        withContext(Dispatchers.Main) {
            val context = fragment.context ?: return@withContext
            ArticlePagerActivity.pendingArticles = listOf(article)
            context.startActivity(Intent(context, ArticlePagerActivity::class.java)
                .putExtra("PARENT_RUBRIC", article.rubric))
        }
    }
}
