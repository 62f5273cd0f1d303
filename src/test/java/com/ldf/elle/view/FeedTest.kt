/*
 * Checks the article lists of the home tabs, a rubric screen and the premium tab against the
 * content server, and checks the no-network view when no server runs. Each test starts the server
 * itself when it needs one, which lets the offline test run with none. serverTitles reads a page
 * straight from the server's API and titles reads the list's adapter; the two are compared as
 * sets. listIn walks the fragment tree depth first for the resumed article list, since the lists
 * sit inside pager fragments.
 */
package com.ldf.elle.view

import com.ldf.elle.view.host.settle
import com.ldf.elle.view.host.findText
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.feed.BaseArticleListFragment
import app.feed.listArticle
import com.google.gson.JsonParser
import com.ldf.elle.view.network.remoteconfig.model.Rubric
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.rubric.RubricActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration

/** J2, J3: the article lists of the home tabs, a rubric and the premium tab, from the content server. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedTest {
    /**
     * Null until startServer runs; the offline test never starts a server.
     */
    private var server: ContentServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun startServer() {
        server = ContentServer.start(8080)
    }

    /** The titles of one list page of the server, header articles first. */
    private fun serverTitles(path: String, limit: Int = 20): Set<String> {
        // Reads one page at offset 0. The header array mea may be absent and then counts as empty,
        // while r is required.
        val json = JsonParser.parseString(URL("http://localhost:8080/api/v3/$path?limit=$limit&offset=0").readText()).asJsonObject
        val articles = (json.getAsJsonArray("mea")?.toList().orEmpty()) + json.getAsJsonArray("r").toList()
        return articles.map { it.asJsonObject["title"].asString }.toSet()
    }

    private fun titles(list: BaseArticleListFragment<*>) =
        list.adapter?.items.orEmpty().mapNotNull { it.listArticle?.title }

    private fun listIn(activity: FragmentActivity): BaseArticleListFragment<*>? {
        // Searches depth first through each fragment's children. Only a resumed list counts, so
        // the visible pager page wins over pages kept alive off screen.
        fun find(fragments: List<Fragment>): BaseArticleListFragment<*>? = fragments.firstNotNullOfOrNull {
            (it as? BaseArticleListFragment<*>)?.takeIf { list -> list.isResumed } ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    @Test
    fun aRubricTabListsTheServersArticlesOfThatRubricAndPagesOn() {
        startServer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 of the home pager. settle then waits until the resumed list is the mode rubric
        // and has titles.
        main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 1
        settle { listIn(main)?.let { titles(it).isNotEmpty() && it.getRubric()?.path == "mode" } == true }
        val list = listIn(main)!!
        assertEquals(serverTitles("rubric/mode"), titles(list).toSet())

        // Scrolling to the end of the first page loads the next one.
        val all = serverTitles("rubric/mode", 100)
        // The first page must hold fewer titles than the whole rubric fetched with limit 100;
        // otherwise the paging check below would pass without any paging.
        assertTrue(all.size > titles(list).size)
        settle {
            // Each poll scrolls 2000 pixels further, so reaching the end loads the next page. It
            // stops once the loaded titles equal the full set.
            list.recyclerView!!.scrollBy(0, 2000)
            titles(list).toSet() == all
        }
        assertEquals(all, titles(list).toSet())
    }

    /** The first visible view under [root] showing [text], or null. */
    @Test
    fun seeMoreOpensTheRubricScreenAndThePremiumTabListsItsArticles() {
        startServer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { listIn(main)?.let { titles(it).isNotEmpty() } == true }
        val home = listIn(main)!!.recyclerView!!
        var seeMore: View? = null
        // Each poll looks for a Voir plus link in the home list. If none is found, it scrolls 600
        // pixels and returns false so polling continues.
        settle {
            seeMore = findText(home, "Voir plus")
            seeMore != null || run { home.scrollBy(0, 600); false }
        }
        seeMore!!.performClick()
        // The click starts RubricActivity with the rubric in its intent, and the screen is then
        // built from that same intent.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(RubricActivity::class.java.name, opened.component?.className)
        val rubric = opened.getSerializableExtra("RUBRIC_KEY") as Rubric
        val screen = Robolectric.buildActivity(RubricActivity::class.java, opened).setup().get()
        settle { listIn(screen)?.let { titles(it).isNotEmpty() } == true }
        assertEquals(serverTitles("rubric/${rubric.path}"), titles(listIn(screen)!!).toSet())

        // Opens the premium tab through the bottom navigation, then waits for a list whose rubric
        // title is Premium.
        main.binding.navView.selectedItemId = R.id.premium
        settle { listIn(main)?.let { it.getRubric()?.title == "Premium" && titles(it).isNotEmpty() } == true }
        val premium = listIn(main)!!.adapter!!.items.mapNotNull { it.listArticle }
        // The list must not be empty, and every article in it must be premium.
        assertTrue(premium.isNotEmpty() && premium.all { it.isPremium })
    }

    @Test
    fun withoutTheServerTheListShowsTheNoNetworkView() {
        // No server is started, so the list's requests fail.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A rubric no other test loads, so the HTTP cache has no copy of it to show offline.
        main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 4
        // Waits until the societe list shows its no-network layout.
        settle { listIn(main)?.let { it.getRubric()?.path == "societe" && it.noNetworkLayout?.visibility == View.VISIBLE } == true }
        val list = listIn(main)!!
        assertEquals(View.VISIBLE, list.noNetworkLayout!!.visibility)
        assertTrue(titles(list).isEmpty())
    }
}
