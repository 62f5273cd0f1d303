/*
 * The last-read variant of the stored list.
 */
package articles

import ads.LastReadStore
import app.feed.VerticalItemView
import com.ldf.elle.view.network.model.Article

/** The "my list" tab of the articles read last, as the last-read store keeps them. */
class LatestArticlesFragment : DataFlow() {
    override fun storedArticles(): List<VerticalItemView> =
        LastReadStore.articles.filterIsInstance<Article>().map { VerticalItemView.MediumArticle(it) }

    /** The last-read list is the device's own. */
    override fun loadFromAccount() {}
}
