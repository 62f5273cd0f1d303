/*
 * Accumulates the home list's state and turns article lists into cells. section builds a titled
 * rubric block, and takeItems draws from the freshness queue. Both append what they place to
 * articles, which therefore grows in display order and records every article already used.
 * freshness is consumed from its front, so successive takeItems calls yield successive articles.
 */
package homelist

import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.HomePageResponse
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import data.HoroscopeProvider
import home.HomeArticleItem
import home.HomeSmallArticleItem
import home.HomeTitleItem

/**
 * The state handleHome (a1_2 kind 4) builds the home list from: the latest articles
 * ("fraîcheur") still to place and every article placed so far.
 */
class HomeListBuilder {
    var response: HomePageResponse? = null
    /**
     * This is lateinit, so reading it before assignment throws.
     */
    lateinit var horoscope: HoroscopeProvider
    var rubrics: List<Rubric>? = null
    var homeRubric: Rubric? = null
    var articles: MutableList<Article> = ArrayList()
    var freshness: MutableList<Article> = ArrayList()

    /**
     * A rubric section: its title, the first article large, the others small; null when there is
     * no article. The section's rubric, which titles it and backs its "see more" button, is the one
     * titled [name] (ignoring case), else the one its first article belongs to; without one, the
     * title is [name] itself.
     */
    fun section(name: String, list: List<Article>?): List<Any>? {
        if (list.isNullOrEmpty()) return null
        // Home rubrics are excluded from both lookups, and a match on the section name wins over a
        // match on the lead article's rubric.
        val rubric = rubrics?.firstOrNull { it.title.equals(name, true) && !it.isHome() }
            ?: rubrics?.firstOrNull { it.title.equals(list.first().rubric, true) && !it.isHome() }
        val items = ArrayList<Any>()
        // For example, the name "mode" with no matching rubric gives the title "Mode"; a matching
        // rubric supplies its own title.
        items.add(HomeTitleItem(rubric?.title ?: name.replaceFirstChar { it.uppercase() }, rubric))
        items.add(HomeArticleItem(list.first()))
        // A list of one article gives only the title and one large cell.
        list.drop(1).forEach { items.add(HomeSmallArticleItem(it)) }
        articles.addAll(list)
        return items
    }

    companion object {
        const val DEFAULT_COUNT = 3

        /**
         * The next [count] latest articles (fewer when fewer are left) as small cells labelled
         * with their rubric. handleHome's last argument reads as the default-argument mask of
         * the compiled call: bit 0 set means count was not given, so DEFAULT_COUNT is taken; the
         * options marked by the other bits did not survive and are not read.
         */
        @JvmStatic
        fun takeItems(builder: HomeListBuilder, count: Int, defaults: Int): List<Any> {
            // For example, a count of 5 with bit 0 clear and 2 fresh articles left takes 2; with
            // bit 0 set, it takes the smaller of 3 and the size.
            val n = minOf(if (defaults and 1 != 0) DEFAULT_COUNT else count, builder.freshness.size)
            val taken = ArrayList<Article>()
            // removeAt(0) takes from the front, keeping the list's order and leaving the rest for
            // the next call.
            repeat(n) { taken.add(builder.freshness.removeAt(0)) }
            builder.articles.addAll(taken)
            return taken.map { HomeSmallArticleItem(it, pinned = true) }
        }
    }
}
