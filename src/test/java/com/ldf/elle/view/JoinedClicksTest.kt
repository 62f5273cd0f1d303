/*
 * Robolectric tests that put one fragment in a bare FragmentActivity and click its buttons. A menu
 * social link must record exactly one analytics hit and start a VIEW intent for its page. The help
 * screen's FAQ button must start a VIEW intent whose data names the FAQ page. Each test goes
 * through host first, so the fragment's views exist before any click.
 */
package com.ldf.elle.view

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ads.AnalyticsTracker
import app.account.HelpFragment
import com.ldf.elle.view.ui.menu.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Click handlers joined from the left-out list: the menu's social links and the help screen. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class JoinedClicksTest {

    /**
     * Adds the fragment with commitNow, so its views are in place on return, then runs the main
     * looper's queued tasks so work the fragment posted is done before a click.
     */
    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aMenuSocialLinkIsTrackedAndOpensItsConfiguredPage() {
        val activity = host(MenuFragment())
        // Drops hits recorded while the menu was set up, so single() sees only the click's hit.
        AnalyticsTracker.hits.clear()
        activity.findViewById<View>(R.id.btn_facebook).performClick()
        val hit = AnalyticsTracker.hits.single()
        assertEquals("facebook", hit.name)
        assertEquals("page_social", hit.chapter)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://localhost:8080/pages/facebook", opened.dataString)
    }

    @Test
    fun theHelpScreensFaqButtonOpensTheFaqPage() {
        val activity = host(HelpFragment())
        activity.findViewById<View>(R.id.btn_faq).performClick()
        val faq = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertTrue(faq.dataString!!.contains("F-A-Q"))
    }
}
