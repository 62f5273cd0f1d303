/*
 * Robolectric tests of how the app routes links it receives: a link of its own scheme, a tapped
 * push notification and an article link of its website must each end at the screen that serves
 * them. send resolves the link as the system would and checks that the splash activity takes it.
 * It then builds the splash and the main activity in turn and waits for the screen main starts.
 * Only the article test needs the content server, so server is nullable and stopped only when set.
 */
package com.ldf.elle.view

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.batch.android.Batch
import android.net.Uri
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.menu.mylist.MyListActivity
import com.ldf.elle.view.ui.splash.SplashActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.host.settle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J7, J20: links sent to the app open the screen that serves them. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RouteTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: ContentServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Sends [link] to the app as the system would: to the activity that takes it, then on to the main screen. */
    private fun send(link: String): Intent? = send(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    private fun send(view: Intent): Intent? {
        // The !! fails the test when no activity of the app takes the link.
        val taker = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(SplashActivity::class.java.name, taker)
        // Set before building the splash; the splash then starts main, whose intent is taken next
        // and built in turn.
        SplashActivity.initialized = true
        Robolectric.buildActivity(SplashActivity::class.java, view).setup()
        val main = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        var started: Intent? = null
        // Main may start the target screen only after background work, so the looper runs until an
        // intent appears; after 10 s, started stays null and the caller's assertion fails.
        settle { started = shadowOf(app).nextStartedActivity; started != null }
        return started
    }

    @Test
    fun aLinkOfTheAppsSchemeOpensItsScreen() {
        assertEquals(MyListActivity::class.java.name, send("elle://mesarticles")?.component?.className)
    }

    @Test
    fun aPushShowsItsNotificationWhoseTapOpensItsLink() {
        // A push with a title, an empty body and the link must post exactly one notification.
        Batch.Push.receive(app, "Vos articles", "", "elle://mesarticles")
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Vos articles", shown.extras.getString(Notification.EXTRA_TITLE))
        // Sending the content intent queues an activity start, and that intent is then routed
        // through send like any other link.
        shown.contentIntent.send()
        assertEquals(MyListActivity::class.java.name, send(shadowOf(app).nextStartedActivity)?.component?.className)
    }

    @Test
    fun aSiteArticleLinkOpensThatArticle() {
        server = ContentServer.start(8080)
        val opened = send("https://www.magazine.example/mode/les-10-tendances-mode-de-l-hiver-1001")
        assertEquals(ArticlePagerActivity::class.java.name, opened?.component?.className)
        // pendingArticles holds what the pager opens with, and it must be just the linked article.
        assertEquals(listOf("Les 10 tendances mode de l'hiver 2027"), ArticlePagerActivity.pendingArticles?.map { it.title })
        // The site's other pages (the settings' FAQ, terms…) are no articles: the app does not take them.
        assertEquals(null, app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.magazine.example/pages/F-A-Q")), 0))
    }
}
