/*
 * Builds the swipeable page list for two screens, the gallery (mode 0) and the article pager (mode
 * 1), by mixing article pages with ad pages. The init block takes a copy of the articles and
 * inserts numbered Int ad markers at fixed spacing on both sides of the starting article. It then
 * moves initialItem to that article's new index. createFragment treats any non-Article entry as an
 * ad and builds an ad fragment for it. Otherwise it builds a gallery image page or a pager article
 * page, depending on the mode.
 */
package app.article

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ads.AdFragment
import ads.UserSession
import androidx.core.os.bundleOf
import app.article.pager.ArticlePagerFragment
import com.google.gson.Gson
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity

class ArticleSwipeAdapter private constructor(
        activity: FragmentActivity,
        private val mode: Int,
        articles: List<Article>,
        initialValue: Int,
        rubric: String?
) : FragmentStateAdapter(activity) {
    /**
     * Starts as the caller's index and is then reassigned in init to the starting article's index
     * once the earlier ads have been inserted.
     */
    var initialItem = initialValue
    val items = ArrayList<Any>()
    /**
     * Spacing between ads, widened by one when the list opens on its first item.
     */
    private var periodForGallery = if (UserSession.isPremium()) 9 else 5
    /**
     * When no rubric is passed, the first article's rubric is used, so an empty list with a null
     * rubric throws here.
     */
    val rubric = rubric ?: articles[0].rubric
    private var atStart = false

    constructor(activity: ArticlePagerActivity, data: List<Article>, rubric: String?, initialValue: Int) :
            this(activity, 1, data, initialValue, rubric)

    constructor(activity: GalleryActivity, data: ArrayList<Article>, initialValue: Int) :
            this(activity, 0, data, initialValue, null)

    init {
        items.addAll(articles)
        // Ad slots, numbered in insertion order, are inserted every period before and after the initial item
        var position = initialItem
        var adCount = 0
        // Walks back from the start item, for example from 12 with a period of 5: it inserts at 7,
        // then at 2, and stops at -3, leaving adCount at 2.
        do {
            position -= periodForGallery
            if (position > 0) {
                items.add(position, adCount)
                adCount++
            }
        } while (position > 0)

        // Each ad inserted before the start item shifts it right, so 12 becomes 14 in the example
        // above.
        var item = initialItem + adCount
        initialItem = item
        atStart = item == 0
        // Going forward, each step skips the ad just inserted (period + 1): from 14 the next ad
        // goes at 20, provided 20 is less than the article count plus the ads so far.
        do {
            item += periodForGallery + 1
            if (item < articles.size + adCount) {
                items.add(item, adCount)
                adCount++
            }
            // When the start is index 0, every ad after the first is spaced one page wider.
            if (atStart) {
                atStart = false
                periodForGallery += 1
            }
        } while (item < articles.size + adCount)
    }

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment {
        return when (mode) {
            0 -> {
                // Picks the first non-empty image among img, imgLandscape and imgSquare, or null
                // if none is set.
                val imageUrl = when (val item = items[position]) {
                    is Article -> item.img.takeIf { !it.isNullOrEmpty() }
                            ?: item.imgLandscape.takeIf { !it.isNullOrEmpty() }
                            ?: item.imgSquare.takeIf { !it.isNullOrEmpty() }
                    else -> return AdFragment.createAdFragment("swipe-contenus", "/YOUR_NETWORK_CODE/elle.app/contenus/swipe", rubric)
                }
                GalleryFragment().apply {
                    arguments = bundleOf("IMAGE_URL" to imageUrl)
                }
            }
            else -> {
                val item = items[position]
                if (item is Article) {
                    // The article is handed over as Gson JSON, and the page is flagged when it
                    // sits at the shifted starting index.
                    val articleJSON = Gson().toJson(item)
                    ArticlePagerFragment().apply {
                        arguments = bundleOf(
                                "ARG_ARTICLE" to articleJSON,
                                "ARG_INITIAL_ITEM" to (position == this@ArticleSwipeAdapter.initialItem)
                        )
                    }
                } else {
                    AdFragment.createAdFragment("swipe-navigation", "/YOUR_NETWORK_CODE/elle.app/navigation/swipe", rubric)
                }
            }
        }
    }

}
