/*
 * Robolectric tests of the settings screens, with the content server started before and stopped
 * after each test. The first test checks the widgets of some settings rows and moves the font size
 * slider to 1.5, then closes settings. It then opens an article from the main screen's second tab
 * and checks that the HTML the article's WebView loads carries that multiplier. The second test
 * checks that the audience-measurement switch moves the tracker's privacy mode from opt-in to
 * opt-out and then to exempt.
 */
package com.ldf.elle.view

import com.ldf.elle.view.host.settle
import com.ldf.elle.view.host.findText
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.article.pager.ArticlePagerFragment
import app.feed.BaseArticleListFragment
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import com.ldf.elle.view.ui.menu.settings.SettingsManageDataActivity
import com.atinternet.tracker.Privacy
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J16: the settings rows start as the code expects, and the font size reaches the next article. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(8080)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Depth-first search through fragments and their children for the first resumed article list,
     * which finds the list inside the page the main pager shows; null until one is resumed.
     */
    private fun listIn(activity: FragmentActivity): BaseArticleListFragment<*>? {
        fun find(fragments: List<Fragment>): BaseArticleListFragment<*>? = fragments.firstNotNullOfOrNull {
            (it as? BaseArticleListFragment<*>)?.takeIf { list -> list.isResumed } ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    @Test
    fun theFontSizeChosenInSettingsReachesTheNextArticle() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val binding = settings.get().binding
        // A plain row shows neither switch nor spinner; the notifications row shows its switch;
        // the manage-subscription row is hidden for an unpaid user.
        assertEquals(View.GONE, binding.tutorial.binding.menuSwitch.visibility)
        assertEquals(View.GONE, binding.tutorial.binding.progress.visibility)
        assertEquals(View.VISIBLE, binding.notifications.binding.menuSwitch.visibility)
        assertEquals(View.GONE, binding.manageSubscription.visibility)
        // The value must outlive this activity, which is closed fully before the main screen is
        // built, so the article can only get it from what settings stored.
        binding.fontSizeSlider.value = 1.5f
        settings.pause().stop().destroy()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Item 1 is the second tab; its list must hold the article looked for below.
        main.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        var row: View? = null
        settle {
            // findText only takes a shown TextView, so the row counts once the list is laid out
            // and visible.
            row = listIn(main)?.recyclerView?.let { findText(it, "Le manteau camel, pièce maîtresse de la saison") }
            row != null
        }
        // The click goes to the title's first clickable ancestor, or to the title itself if it is
        // clickable; first throws if nothing on the way up is clickable.
        generateSequence(row) { it.parent as? View }.first { it.isClickable }.performClick()
        // The row's click started the pager activity through main, and that intent is built into
        // an activity here.
        val pager = Robolectric.buildActivity(ArticlePagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        var body: String? = null
        settle {
            // Only a resumed pager fragment with a view counts, so the article on screen is read
            // rather than a neighbouring page.
            val page = pager.supportFragmentManager.fragments.filterIsInstance<ArticlePagerFragment>().firstOrNull { it.isResumed && it.view != null }
            body = page?.let { shadowOf(it.binding.webView).lastLoadDataWithBaseURL?.data }
            body != null
        }
        // The slider's 1.5 must reach the HTML as a --multiplier CSS custom property.
        assertTrue(body!!.contains("--multiplier: 1.5"))
    }

    @Test
    fun theAudienceMeasurementSwitchOptsOutAndBackToExempt() {
        // The privacy mode is global tracker state, so it is set to opt-in first; the switch must
        // then start checked.
        Privacy.setVisitorMode(Privacy.VisitorMode.OptIn)
        val row = Robolectric.buildActivity(SettingsManageDataActivity::class.java).setup().get().binding.switchAtInternet
        assertTrue(row.binding.menuSwitch.isChecked)
        row.performClick()
        // Each tap must change both the tracker's mode and the switch's checked state.
        assertEquals("OptOut", Privacy.getVisitorModeString())
        assertFalse(row.binding.menuSwitch.isChecked)
        row.performClick()
        assertEquals(Privacy.VisitorMode.Exempt, Privacy.getVisitorMode())
        assertTrue(row.binding.menuSwitch.isChecked)
    }
}
