/*
 * Builds one fullscreen article list fragment per rubric, in the list's order. The tab position is
 * kept here for the host to read and write.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.feed.ArticleListFragment
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import feed.DisplayMode

/**
 * One page per rubric of the home tabs, each the article list of its rubric: for the home rubric
 * (Rubric.isHome) that list is the home page's sections, which ArticleViewModel builds from the
 * home response. [position] is the page last selected through the tabs.
 */
class HomePagerAdapter(
    fragment: Fragment,
    private val rubrics: List<Rubric>,
    val listener: HomePagerListener
) : FragmentStateAdapter(fragment) {

    var position = 0

    override fun getItemCount(): Int = rubrics.size

    /**
     * Each call makes a new fragment. The rubric list is fixed, so each position stays tied to the
     * same rubric.
     */
    override fun createFragment(position: Int): Fragment =
        ArticleListFragment.createFragment(rubrics[position], null, true, DisplayMode.FULLSCREEN)
}
