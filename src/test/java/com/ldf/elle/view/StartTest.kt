/*
 * Robolectric tests of the program's start. launchSplash builds the splash activity, runs the main
 * looper and drains every intent the splash started, oldest first. The first test checks that an
 * uninitialized start opens the main screen flagged as a first start, with onboarding over it. It
 * also checks that a second launch, made after consent to all purposes, starts only the main
 * screen, with the flag false. The second test checks the bottom bar's items and selection, and
 * that the rubric tabs match the pager's page count.
 */
package com.ldf.elle.view

import android.content.Intent
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import com.ldf.elle.view.ui.splash.SplashActivity
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J1: the program's start, from the launcher activity to the main screen. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /** Launches the splash screen and returns the activities it started, first started first. */
    private fun launchSplash(): List<Intent> {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity gives the most recent start first and null once none are left, which
        // ends the sequence; reversing gives start order, e.g. [Onboarding, Main] becomes [Main,
        // Onboarding].
        return generateSequence { app.nextStartedActivity }.toList().reversed()
    }

    @Test
    fun onboardingShowsOnTheFirstStartOnly() {
        SplashActivity.initialized = false
        val first = launchSplash()
        assertEquals(listOf(MainActivity::class.java.name, OnboardingActivity::class.java.name), first.map { it.component?.className })
        // The default is false here and true below, so each check passes only when the extra is
        // present with the expected value.
        assertTrue(first[0].getBooleanExtra("FIRST_START", false))

        Didomi.getInstance().setUserAgreeToAll()
        // This launch comes after consent to all purposes, and it must start only the main screen.
        val later = launchSplash()
        assertEquals(listOf(MainActivity::class.java.name), later.map { it.component?.className })
        assertFalse(later[0].getBooleanExtra("FIRST_START", true))
    }

    @Test
    fun mainShowsTheBottomBarAndTheHomeRubricTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = main.binding.navView.menu
        assertEquals(listOf(R.id.home, R.id.magazine, R.id.premium, R.id.menu), (0 until bar.size()).map { bar.getItem(it).itemId })
        assertEquals(R.id.home, main.binding.navView.selectedItemId)

        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("À la une", "Mode", "Beauté", "People", "Société", "Cuisine"), titles)
        // The pager must have exactly one page per tab.
        assertTrue(main.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount == titles.size)
    }
}
