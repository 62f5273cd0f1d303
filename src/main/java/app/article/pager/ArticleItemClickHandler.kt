/*
 * Turns a FastAdapter item click into a coroutine on the fragment's background scope, which runs a
 * MoreArticleOpener built from the clicked item.
 */
package app.article.pager

import android.view.View
import app.feed.ArticleItem4
import com.mikepenz.fastadapter.IAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArticleItemClickHandler(
    val fragment: ArticlePagerFragment
) : (View?, IAdapter<ArticleItem4>, ArticleItem4, Int) -> Boolean {
    override operator fun invoke(
        view: View?,
        adapter: IAdapter<ArticleItem4>,
        item: ArticleItem4,
        position: Int
    ): Boolean {
        // Handles the clicked item in a coroutine on the fragment's background scope
        fragment.backgroundScope.launch(
            block = MoreArticleOpener(item, fragment)
        )
        // Returning false leaves the click unconsumed for FastAdapter's other handlers.
        return false
    }
}
