/*
 * Keeps the article pager's controls in step with paging. Selecting a page records the article as
 * last read, sets the bookmark icon, sends Batch and analytics page-view events and shows or hides
 * the subscribe bar. Scroll-state changes decide whether the activity dispatches touches. A
 * settled scroll resets the current fragment's swipeProgress, so ArticleTouchListener starts the
 * next horizontal swipe fresh.
 */
package app.article.pager

import androidx.viewpager2.widget.ViewPager2
import ads.AnalyticsTracker
import ads.BookmarkManager
import ads.UserSession
import app.util.formatDateCompact
import app.util.currentFragment
import app.util.hide
import app.util.show
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import java.text.SimpleDateFormat
import java.util.Locale
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import kotlinx.coroutines.launch

class ArticlePageChangeListener(
    val activity: ArticlePagerActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(scrollState: Int): Unit = with(activity) {
        val manager = supportFragmentManager
        val f = binding.viewPager.currentFragment(manager)
        // Touches are dispatched only when the pager is idle and the current article fragment's
        // scroll view is at its top; any other fragment type always allows them.
        dispatchTouches = if (f is ArticlePagerFragment) {
            scrollState == ViewPager2.SCROLL_STATE_IDLE && f.binding.scrollView.scrollY == 0
        } else {
            true
        }
    }

    override fun onPageSelected(position: Int): Unit = with(activity) {
        val article = getArticle(position)
        if (article != null) {
            // Stage 2 takes the last-read branch of ArticleFavoriteCoroutine.
            uiScope.launch(block = ArticleFavoriteCoroutine(article, 2))
            val coid = article.coid
            // A bookmarked article shows ic_bookmark_plain and any other shows ic_bookmark, the
            // same mapping the toggle in ArticleActionListener applies after a change.
            if (coid != null && BookmarkManager.isBookmarked(coid)) {
                binding.bookmark.setImageResource(R.drawable.ic_bookmark_plain)
            } else {
                binding.bookmark.setImageResource(R.drawable.ic_bookmark)
            }
            binding.bookmark.show()
            binding.share.show()

            // Any content type other than the two listed, including null, is reported as a news
            // article.
            val eventName = when (article.ct) {
                "article_video" -> "video_article_seen"
                "gallery"       -> "gallery_article_seen"
                else            -> "news_article_seen"
            }
            Batch.Profile.trackEvent(eventName, BatchEventAttributes().apply {
                put("\$label", if (article.isPremium) "premium" else "free")
            })

            val publishDate = article.publishedDate
            val formattedPublish = if (publishDate != null) {
                // Both dates are parsed with the pattern "yyyy-MM-dd HH:mm:ss"; a null field, or a
                // value that fails to parse (for example one without the time part, whose
                // exception runCatching absorbs), becomes an empty string.
                val date = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(publishDate) }.getOrNull()
                if (date != null) formatDateCompact(date) else ""
            } else {
                ""
            }
            val formattedUpdate = run {
                val modDate = article.modifiedDate
                if (modDate != null) {
                    val date = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(modDate) }.getOrNull()
                    if (date != null) formatDateCompact(date) else ""
                } else {
                    ""
                }
            }
            // Spaces in the title become underscores in the page name; the numbered slots filled
            // are 1 to 5, 7, 14 and 16.
            AnalyticsTracker.trackPageView(
                article.title?.replace(" ", "_").orEmpty(),
                article.rubric.orEmpty(),
                mapOf(
                    1 to article.coid?.toString().orEmpty(),
                    2 to article.ct.orEmpty(),
                    3 to article.rubric.orEmpty(),
                    4 to article.title.orEmpty(),
                    5 to article.urlWeb.orEmpty(),
                    7 to formattedPublish,
                    14 to if (article.isPremium) "Premium" else "Gratuit",
                    16 to formattedUpdate
                )
            )

            // The subscribe bar is toggled only when isSubscriptionEligible returns false;
            // otherwise it keeps whatever state it had.
            if (!UserSession.isSubscriptionEligible()) {
                if (article.isPremium) showSubscribeBar()
                else hideSubscribeBar()
            }
        } else {
            // With no article at this position, bookmark, share and the subscribe bar are all
            // hidden.
            binding.bookmark.hide()
            binding.share.hide()
            hideSubscribeBar()
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // An offset of exactly 0 means the pager rests on a page; -1 tells ArticleTouchListener
        // that the next move starts a new swipe.
        if (positionOffset == 0F) {
            (activity.binding.viewPager.currentFragment(activity.supportFragmentManager) as? ArticlePagerFragment)?.swipeProgress =
                -1F
        }
    }
}
