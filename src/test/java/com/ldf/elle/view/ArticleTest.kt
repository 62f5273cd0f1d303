/*
 * Robolectric tests that open articles from home lists served by a local content server. They then
 * follow an article into the pager, its links, the paywall, the gallery, the share chooser and the
 * video players. openFromList switches the home pager to a tab, scrolls the resumed list until a
 * row shows the title, taps it, and builds ArticlePagerActivity from the intent that tap started.
 * page waits for the page on screen, and bodyOf gives the HTML its web view last loaded, which
 * later checks search.
 */
package com.ldf.elle.view

import com.ldf.elle.view.host.settle
import com.ldf.elle.view.host.findText
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.article.ArticleSwipeAdapter
import app.article.GalleryFragment
import app.article.pager.ArticlePagerFragment
import app.feed.BaseArticleListFragment
import com.dailymotion.android.player.sdk.PlayerWebView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.player.DailyMotionActivity
import com.ldf.elle.view.ui.player.PlayerActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J4, J5, J6: an article, its photo gallery and its video, opened from a list of the content server. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ArticleTest {
    /**
     * lateinit is enough because startServer runs before every test and assigns it.
     */
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        // Started before each test; baseUrl() of this server is later used to build the expected
        // URLs.
        server = ContentServer.start(8080)
        // Each test has its own app folders, but statics outlive a test: FileProvider's cached
        // folders of an earlier test would not hold this test's shared photo.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    @After
    fun stopServer() {
        // Every test starts a server on the same port, so it is stopped after each one.
        server.stop()
    }

    /**
     * Walks up from the view through its parents to the first clickable view, so a tap on text
     * inside a row reaches the row's handler. first throws when no view on the way is clickable.
     */
    private fun tap(view: View) = generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()

    /** Opens the article titled [title] from the list of home tab [tab], as a tap on its row does. */
    private fun openFromList(tab: Int, title: String): ArticlePagerActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting currentItem on the home ViewPager2 switches to the tab.
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = tab
        var row: View? = null
        settle {
            // A list counts only once its adapter has rows; a missing adapter is treated as 0
            // rows.
            val list = listIn(main)?.takeIf { it.adapter?.itemCount ?: 0 > 0 }
            // When the title is not on screen, the list scrolls 400 px and the check returns null,
            // so the next round looks further down.
            row = list?.recyclerView?.let { findText(it, title) ?: run { it.scrollBy(0, 400); null } }
            row != null
        }
        tap(row!!)
        // The intent started by the row tap is passed to buildActivity, so the pager opens with
        // that intent's extras.
        return Robolectric.buildActivity(ArticlePagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun listIn(activity: FragmentActivity): BaseArticleListFragment<*>? {
        // Depth-first search through nested fragments. A resumed BaseArticleListFragment is
        // returned; otherwise the search goes on in each fragment's children. The resumed check
        // picks the current tab's list among others the pager holds.
        fun find(fragments: List<Fragment>): BaseArticleListFragment<*>? = fragments.firstNotNullOfOrNull {
            (it as? BaseArticleListFragment<*>)?.takeIf { list -> list.isResumed } ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    /** The article page on screen. */
    private fun page(pager: ArticlePagerActivity): ArticlePagerFragment {
        var page: ArticlePagerFragment? = null
        settle {
            // Only a resumed fragment with a view counts, which tells the page on screen from
            // other pages the pager holds.
            page = pager.supportFragmentManager.fragments.filterIsInstance<ArticlePagerFragment>().firstOrNull { it.isResumed && it.view != null }
            page != null
        }
        return page!!
    }

    /**
     * The HTML passed to loadDataWithBaseURL, as recorded by the shadow; null until a body has
     * been loaded.
     */
    private fun bodyOf(page: ArticlePagerFragment): String? = shadowOf(page.binding.webView).lastLoadDataWithBaseURL?.data

    @Test
    fun anArticleOpensFromAListWithItsTitleAndBodyAndSwipesToTheNext() {
        val pager = openFromList(1, "Le manteau camel, pièce maîtresse de la saison")
        val first = page(pager)
        assertEquals("Le manteau camel, pièce maîtresse de la saison", first.binding.title.text.toString())
        settle { bodyOf(first) != null }
        assertTrue(bodyOf(first)!!.contains("Le manteau camel traverse les saisons sans prendre une ride."))

        val viewPager = pager.findViewById<ViewPager2>(R.id.view_pager)
        // Takes the first Article after the current position, skipping items of any other type in
        // the adapter's list.
        val next = (viewPager.adapter as ArticleSwipeAdapter).items.drop(viewPager.currentItem + 1).filterIsInstance<Article>().first()
        viewPager.currentItem = (viewPager.adapter as ArticleSwipeAdapter).items.indexOf(next)
        var second: ArticlePagerFragment? = null
        // page returns any resumed page, so this check also requires a page other than the first,
        // with its body loaded.
        settle { second = page(pager).takeIf { it !== first }; second != null && bodyOf(second!!) != null }
        assertNotEquals(first.article!!.title, second!!.binding.title.text.toString())
        assertEquals(next.title, second!!.binding.title.text.toString())
        // Compares characters 3 to 39 of the next article's body with the loaded HTML, not the
        // whole text.
        assertTrue(bodyOf(second!!)!!.contains(next.body!!.substring(3, 40)))
    }

    /** Taps the link of the body whose text is [text], as the web view hands it to its client. */
    private fun tapLink(page: ArticlePagerFragment, text: String) {
        // Pulls the href of the anchor with exactly this text out of the loaded body; the text
        // goes into the regex unescaped.
        val href = Regex("<a href=\"([^\"]+)\">$text</a>").find(bodyOf(page)!!)!!.groupValues[1]
        // A minimal request, as the web view would hand over a main-frame tap with a gesture.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(href)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client handled the link itself instead of loading it in the web view.
        assertTrue(shadowOf(page.binding.webView).webViewClient.shouldOverrideUrlLoading(page.binding.webView, request))
    }

    @Test
    fun aLinkInTheBodyOpensTheLinkedArticleInTheAppAndAWebLinkTheBrowser() {
        val pager = openFromList(1, "Le manteau camel, pièce maîtresse de la saison")
        val page = page(pager)
        settle { bodyOf(page) != null }
        tapLink(page, "La robe noire, toujours indémodable")
        var opened: Intent? = null
        settle { opened = shadowOf(pager).nextStartedActivity; opened != null }
        assertEquals(ArticlePagerActivity::class.java.name, opened!!.component?.className)
        // The linked article is handed over through the static pendingArticles, not through the
        // intent.
        assertEquals(listOf("La robe noire, toujours indémodable"), ArticlePagerActivity.pendingArticles?.map { it.title })

        tapLink(page, "la boutique")
        val browser = shadowOf(pager).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The web link leads to the server's boutique page and goes to an ACTION_VIEW intent, not
        // to the pager.
        assertEquals(server.baseUrl() + "pages/boutique", browser.dataString)
    }

    @Test
    fun aFreeArticleShowsNoPaywallAndAPremiumOneDoesForAnUnpaidUser() {
        val pager = openFromList(1, "Le manteau camel, pièce maîtresse de la saison")
        // For the unpaid user, the root of the paywall layout is gone on the free article and
        // visible on the premium one.
        assertEquals(View.GONE, page(pager).binding.paywall.root.visibility)

        val premium = openFromList(1, "Défilé haute couture : les temps forts de la semaine parisienne")
        assertEquals(View.VISIBLE, page(premium).binding.paywall.root.visibility)
    }

    @Test
    fun theGalleryOpensWithItsPhotosAndCounter() {
        val pager = openFromList(1, "Les 10 tendances mode de l'hiver 2027")
        // On a gallery article, a tap on the image container starts GalleryActivity.
        page(pager).binding.imageContainer.performClick()
        val opened = shadowOf(pager).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, opened.component?.className)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, opened).setup().get()
        settle { gallery.supportFragmentManager.fragments.any { it is GalleryFragment && it.isResumed } }
        // The counter reads position/total, here the first of six photos.
        assertEquals("1/6", gallery.binding.imagePosition.text.toString())
        assertEquals("Le rouge cerise", gallery.binding.imageTitle.text.toString())
        assertEquals(View.VISIBLE, gallery.binding.bottomBarWrapper.visibility)

        assertEquals(View.VISIBLE, gallery.binding.imagePosition.visibility)
        // A height above 0 shows that the counter was laid out, not just given its text.
        assertTrue(gallery.binding.imagePosition.height > 0) // laid out with its text on the first page

        // Moving to the second page updates both the counter and the title.
        gallery.binding.viewPager.currentItem = 1
        settle { gallery.binding.imagePosition.text.toString() == "2/6" }
        assertEquals("La maille XXL", gallery.binding.imageTitle.text.toString())

        // Sharing hands the photo to the chooser as a file of the app's provider.
        gallery.binding.share.performClick()
        var chooser: Intent? = null
        settle { chooser = shadowOf(gallery).nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The photo is shared as a content URI of the app's file provider; the cache cleared in
        // startServer lets this test's folder be found.
        assertEquals("content://com.ldf.elle.view.fileprovider/shared/photo.jpg", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun aVideoArticleOpensItsPlayerWithTheServersPlaylist() {
        val pager = openFromList(5, "La tarte tatin en vidéo, pas à pas")
        page(pager).binding.imageContainer.performClick()
        val opened = shadowOf(pager).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, opened.component?.className)
        // The player receives the server's HLS playlist URL in EXTRA_URL.
        assertEquals(server.baseUrl() + "hls/la-tarte-tatin-en-video/index.m3u8", opened.getStringExtra("EXTRA_URL"))
        val player = Robolectric.buildActivity(PlayerActivity::class.java, opened).setup().get()
        // The PlayerView is the first child of the content view, and the activity has set its
        // player.
        val exo = (player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as PlayerView).player!!
        // Six 4-second segments of the playlist, loaded and ready to play.
        settle { exo.playbackState == Player.STATE_READY }
        assertEquals(Player.STATE_READY, exo.playbackState)
        // 6 segments × 4 000 ms gives the 24 000 ms duration.
        assertEquals(24_000L, exo.duration)
    }

    @Test
    fun aPremiumPlayerVideoOpensItsPreviewForAnUnpaidUser() {
        val pager = openFromList(3, "Les coulisses d'un tournage en Provence")
        val page = page(pager)
        // The play button is shown for this video article.
        assertEquals(View.VISIBLE, page.binding.btnPlay.visibility)
        page.binding.btnPlay.performClick()
        val opened = shadowOf(pager).nextStartedActivity
        assertEquals(DailyMotionActivity::class.java.name, opened.component?.className)
        val activity = Robolectric.buildActivity(DailyMotionActivity::class.java, opened).setup().get()
        val view = activity.findViewById<PlayerWebView>(R.id.dailymotionPlayer)
        // Waits for the player's first event, which must be apiready.
        settle { view.lastEvent != null }
        assertEquals("apiready", view.lastEvent)
        // The embed URL is built from the server's base URL and the video id.
        assertEquals(server.baseUrl() + "player/embed/video/x8mqf03", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun aVideoThePlayerCannotFindShowsItsErrorAndClosesThePlayer() {
        // The activity is opened directly with a videoUrl extra that the server does not know.
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyMotionActivity::class.java).putExtra("videoUrl", "x0000")
        val activity = Robolectric.buildActivity(DailyMotionActivity::class.java, intent).setup().get()
        // The activity finishes itself after the error; the toast text holds the title and a
        // message that names the id.
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals("Contenu introuvable\nCette vidéo n'existe pas : x0000", ShadowToast.getTextOfLatestToast())
    }
}
