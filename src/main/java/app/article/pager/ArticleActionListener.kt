/*
 * Handles clicks on the article pager's controls, and the action code fixed at construction picks
 * the behaviour: 0 closes the activity, 1 shares the article on the current page, 2 toggles that
 * article's bookmark, and any other value opens the subscription screen. Sharing and bookmarking
 * both look up the article from the ViewPager's current item and do nothing when no article is
 * found there.
 */
package app.article.pager

import android.content.Intent
import android.view.View
import ads.AnalyticsTracker
import ads.BookmarkManager
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import kotlinx.coroutines.launch

class ArticleActionListener(
    val activity: ArticlePagerActivity,
    val action: Int
) : View.OnClickListener {

    /**
     * `with(activity)` makes finish, getArticle, binding, uiScope and startActivity resolve
     * against the pager activity.
     */
    override fun onClick(view: View): Unit = with(activity) {
        when (action) {
            0 -> finish()
            1 -> {
                getArticle(binding.viewPager.currentItem)?.let { article ->
                    AnalyticsTracker.trackClick(12, article.title.orEmpty(), "partage", null)
                    val attributes = BatchEventAttributes()
                    attributes.put("\$label", "article")
                    Batch.Profile.trackEvent("share", attributes)
                    // The share text is the title, a space, then the web URL; a null part is
                    // rendered as "null" by the string template, so a null title with URL "u"
                    // gives "null u".
                    val shareUrl = "${article.title} ${article.urlWeb}"
                    shareText(shareUrl, article.title.orEmpty())
                }
            }
            2 -> {
                val binding = this.binding
                val scope = uiScope
                val article = getArticle(binding.viewPager.currentItem)
                if (article != null) {
                    val coid = article.coid
                    // A null coid counts as not bookmarked, so the add branch runs. The icon is
                    // swapped here, ahead of the store change made in the launched
                    // ArticleFavoriteCoroutine, where stage 0 removes and stage 1 adds.
                    if (coid != null && BookmarkManager.isBookmarked(coid)) {
                        binding.bookmark.setImageResource(R.drawable.ic_bookmark)
                        scope.launch(block = ArticleFavoriteCoroutine(article, 0))
                    } else {
                        AnalyticsTracker.trackClick(12, article.title.orEmpty(), "favori", null)
                        Batch.Profile.trackEvent("add_favorite")
                        binding.bookmark.setImageResource(R.drawable.ic_bookmark_plain)
                        scope.launch(block = ArticleFavoriteCoroutine(article, 1))
                    }
                }
            }
            else -> {
                startActivity(Intent(this, SubscriptionActivity::class.java))
            }
        }
    }
}
