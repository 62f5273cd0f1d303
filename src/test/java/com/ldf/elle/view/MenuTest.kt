/*
 * Robolectric tests that go from the main screen's menu tab to three screens and check that each
 * lists what the local content server returns. openFromMenu selects the menu tab, lays out the row
 * list by hand and clicks the row with the given title. It returns the intent of the screen the
 * click leads to, following a link of the app's scheme through the splash and main activities when
 * the click sends one. Expected titles are read from the server itself through serverTitles, while
 * listIn and titles read what the resumed article list shows.
 */
package com.ldf.elle.view

import com.ldf.elle.view.host.settle
import app.feed.ArticleListItem
import ads.BookmarkManager
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ArticleLambda
import app.article.pager.ArticleFavoriteCoroutine
import app.feed.BaseArticleListFragment
import app.feed.listArticle
import app.search2.SearchFragment
import com.google.gson.JsonParser
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.menu.mylist.MyListActivity
import com.ldf.elle.view.ui.menu.promo.PromoActivity
import com.ldf.elle.view.ui.search.SearchActivity
import com.ldf.elle.view.ui.splash.SplashActivity
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import java.net.URL
import java.time.Duration

/** J8, J10, J11: the menu's rows open search, my articles and promos, each listing its articles. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when JUnit creates the test instance, which happens once per test; stopServer frees
     * the port for the next one.
     */
    private val server = ContentServer.start(8080)

    @After
    fun stopServer() = server.stop()

    /** Taps the menu row titled [title] and follows the link it sends to the app to the screen it starts. */
    private fun openFromMenu(title: String): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navView.selectedItemId = R.id.menu
        // Waits until the menu's list has an adapter; findViewById may still give null before
        // then, hence the safe call.
        settle { main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        val rows = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Measured and laid out by hand in a 4000-pixel-tall box so that every row becomes a child
        // view and can be found by title below; rows outside the laid-out height would not be
        // children.
        rows.measure(0, 0); rows.layout(0, 0, 720, 4000)
        // Throws NoSuchElementException when no laid-out row shows that title, which fails the
        // test.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.title)?.text == title }
        row.performClick()
        var started = shadowOf(app).nextStartedActivity
        if (started.component == null) { // a link of the app's scheme: splash, then main routes it
            // Set before the splash is built; each nextStartedActivity call then takes the next
            // intent in the chain: the splash starts main, and main starts the linked screen.
            SplashActivity.initialized = true
            Robolectric.buildActivity(SplashActivity::class.java, started).setup()
            Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            started = shadowOf(app).nextStartedActivity
        }
        return started
    }

    /**
     * Reads the first 20 items at path straight from the server and returns the title of each
     * element of the JSON's r array; for example, search/hiver gives the titles the search screen
     * must show.
     */
    private fun serverTitles(path: String) =
        JsonParser.parseString(URL("http://localhost:8080/api/v3/$path?limit=20&offset=0").readText()).asJsonObject
            .getAsJsonArray("r").map { it.asJsonObject["title"].asString }

    /**
     * Depth-first search through the activity's fragments and their child fragments for the first
     * article list that is resumed; null means none is resumed yet, and the settle callers keep
     * polling on it.
     */
    private fun listIn(activity: FragmentActivity): BaseArticleListFragment<*>? {
        fun find(fragments: List<Fragment>): BaseArticleListFragment<*>? = fragments.firstNotNullOfOrNull {
            (it as? BaseArticleListFragment<*>)?.takeIf { list -> list.isResumed } ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    /**
     * Titles of the adapter items that carry an article; a null list or adapter gives an empty
     * list, so settle keeps waiting instead of throwing.
     */
    private fun titles(list: BaseArticleListFragment<*>?) = list?.adapter?.items.orEmpty().mapNotNull { it.listArticle?.title }

    @Test
    fun theMenuOpensSearchAndAQueryListsTheServersResults() {
        val intent = openFromMenu("Rechercher")
        assertEquals(SearchActivity::class.java.name, intent.component?.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val fragment = search.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment
        val field = search.findViewById<EditText>(R.id.search)
        field.setText("hiver")
        // Sends the search action as the keyboard's action key would, which starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle { fragment.resultsSection.adapterItems.any { it is ArticleListItem } }
        val found = fragment.resultsSection.adapterItems.mapNotNull { (it as? ArticleListItem)?.article?.title }
        // Compared as sets so that order and duplicates do not matter; the next assertion stops an
        // empty result from matching an empty server answer.
        assertEquals(serverTitles("search/hiver").toSet(), found.toSet())
        assertTrue(found.isNotEmpty())

        // A query with no match must end with the empty-result text in the count view.
        field.setText("introuvable")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle { fragment.binding.resultCount.text.toString() == "Aucun résultat" }
        assertEquals("Aucun résultat", fragment.binding.resultCount.text.toString())
    }

    @Test
    fun myArticlesListsABookmarkedArticle() {
        // Fetches article 1001 with the app's own request class, blocking the test thread until
        // the response is there.
        val article = runBlocking { (ArticleLambda(1001, 0).invoke() as Response<*>).body() as Article }
        // Bookmarks the article through the app's favourite call; the next assertion checks that
        // it took before the menu is opened.
        runBlocking { ArticleFavoriteCoroutine(article, 1).invoke(this) }
        assertTrue(BookmarkManager.isBookmarked(1001))

        val intent = openFromMenu("Mes articles")
        assertEquals(MyListActivity::class.java.name, intent.component?.className)
        val myList = Robolectric.buildActivity(MyListActivity::class.java, intent).setup().get()
        // The list loads on network threads, so settle polls until it shows at least one title.
        settle { titles(listIn(myList)).isNotEmpty() }
        assertEquals(listOf(article.title), titles(listIn(myList)))
    }

    @Test
    fun promosListTheirArticles() {
        val intent = openFromMenu("Bons plans")
        assertEquals(PromoActivity::class.java.name, intent.component?.className)
        val promos = Robolectric.buildActivity(PromoActivity::class.java, intent).setup().get()
        settle { titles(listIn(promos)).isNotEmpty() }
        // Promos must show exactly the set of titles the server returns for the bon-plan rubric.
        assertEquals(serverTitles("rubric/bon-plan").toSet(), titles(listIn(promos)).toSet())
    }
}
