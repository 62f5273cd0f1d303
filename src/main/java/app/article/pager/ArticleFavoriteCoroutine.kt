/*
 * Performs one bookmark or last-read update for an article inside a coroutine, chosen by stage: 0
 * removes the bookmark, 1 adds it, and any other value waits 400 ms, moves the article to the
 * front of the last-read list and posts a LastReadEvent.
 */
package app.article.pager

import org.greenrobot.eventbus.EventBus
import app.history.LastReadEvent
import ads.BookmarkManager
import ads.LastReadStore
import com.ldf.elle.view.network.model.Article
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ArticleFavoriteCoroutine(
    val article: Article,
    val stage: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val article = this@ArticleFavoriteCoroutine.article
        when (stage) {
            0 -> BookmarkManager.removeBookmark(article)
            1 -> BookmarkManager.addBookmark(article)
            else -> {
                delay(400L)
                // Moves the article to the front of the recently read list, keeping at most 20 entries
                val items = LastReadStore.articles
                // Entries match only by coid, so items that are not Article never match; index
                // stays -1 when the article is new, and that value is what the event carries.
                val index = items.indexOfFirst { (it as? Article)?.coid == article.coid }
                if (index > -1) items.removeAt(index)
                items.add(0, article)
                // Trimming happens only at exactly 21, which holds only if the list held at most
                // 20 before this single insert.
                if (items.size == 21) {
                    items.removeAt(items.lastIndex)
                }
                EventBus.getDefault().post(LastReadEvent(article, index))
            }
        }
    }
}
