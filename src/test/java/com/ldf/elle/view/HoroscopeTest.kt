/*
 * Robolectric tests drive the astro screen against a local content server that each test instance
 * starts and stopStop ends after the test. The first test picks Lion in the sign picker dialog and
 * checks the shown texts against the server's daily JSON. It then reopens the screen and expects
 * the favourite to appear without the picker, with one screen hit. The second test seeds the
 * favourite in default shared preferences and empties the cached list, so opening must fetch. It
 * then switches to Vierge from the settings button.
 */
package com.ldf.elle.view

import com.ldf.elle.view.host.settle
import ads.AnalyticsTracker
import ads.AstroManager
import android.os.Looper
import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.astro.AstroSignSelectionDialog
import com.google.gson.JsonParser
import com.ldf.elle.view.ui.astro.AstroActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.ldf.elle.view.host.HostRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration

/** J9: a sign's daily horoscope, and the favourite sign kept for the next opening. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HoroscopeTest {
    /**
     * JUnit builds a new instance for each test, so every test starts its own server on this fixed
     * port, the one the URL below reads from.
     */
    private val server = ContentServer.start(8080)

    @After
    fun stopServer() = server.stop()

    /**
     * Returns null until the dialog is added under its class simple name as tag, which is why the
     * callers guard with a safe call before the view exists.
     */
    private fun picker(activity: AstroActivity) =
        activity.supportFragmentManager.findFragmentByTag(AstroSignSelectionDialog::class.simpleName) as AstroSignSelectionDialog?

    @Test
    fun theChosenSignShowsItsTextsAndStaysTheFavourite() {
        val first = Robolectric.buildActivity(AstroActivity::class.java).setup()
        settle { picker(first.get())?.view != null }
        // First opening: the sign picker; Lion is picked and validated.
        val dialog = picker(first.get())!!
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val lion = AstroManager.getSigns().indexOfFirst { it.sign == "Lion" }
        // The grid is measured and laid out by hand so it binds view holders; without a layout,
        // findViewHolderForAdapterPosition finds none and the !! throws.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        grid.findViewHolderForAdapterPosition(lion)!!.itemView.performClick()
        dialog.requireView().findViewById<android.view.View>(R.id.validate).performClick()
        settle { first.get().binding.signName.text.toString() == "Lion" && first.get().binding.loveDesc.text.isNotEmpty() }

        // This local server shadows the field and holds the parsed daily JSON, not the running
        // server.
        val server = JsonParser.parseString(URL("http://localhost:8080/api/v3/astro/all/daily").readText()).asJsonObject
        val lionDay = server.getAsJsonArray("astro").map { it.asJsonObject }.first { it["signe"].asString == "Lion" }
        assertEquals(lionDay["amour"].asString, first.get().binding.loveDesc.text.toString())
        assertEquals(lionDay["travail"].asString, first.get().binding.workDesc.text.toString())
        assertEquals("Amour", first.get().binding.loveTitle.text.toString())
        // The first activity is torn down, so the second opening starts from what the first left
        // behind.
        first.pause().stop().destroy()

        // Next opening: the favourite shows at once, without the picker, and counts one screen view.
        AnalyticsTracker.hits.clear()
        // Hits were cleared just above, so the count below covers only this second opening.
        val next = Robolectric.buildActivity(AstroActivity::class.java).setup()
        settle { next.get().binding.signName.text.isNotEmpty() }
        assertEquals("Lion", next.get().binding.signName.text.toString())
        assertNull(picker(next.get()))
        assertEquals(1, AnalyticsTracker.hits.count { it.type == "screen" && it.chapter == "Horoscope" })
    }

    @Test
    fun theFetchedHoroscopeHidesTheSpinnerAndAnotherSignKeepsOneBanner() {
        // The favourite is kept, but today's horoscope is not cached yet: it is fetched on opening.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("FAVORITE_SIGN", "Lion").apply()
        // With the cached list emptied, the horoscope has to be fetched, and the spinner check
        // then shows the fetch finished.
        AstroManager.astroList.clear()
        val astro = Robolectric.buildActivity(AstroActivity::class.java).setup().get()
        settle { astro.binding.signName.text.toString() == "Lion" }
        assertEquals("Lion", astro.binding.signName.text.toString())
        assertFalse(astro.binding.progress.isShown)

        // Another sign is picked from the settings button.
        astro.binding.settings.performClick()
        settle { picker(astro)?.view != null }
        val dialog = picker(astro)!!
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val virgo = AstroManager.getSigns().indexOfFirst { it.sign == "Vierge" }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        grid.findViewHolderForAdapterPosition(virgo)!!.itemView.performClick()
        dialog.requireView().findViewById<android.view.View>(R.id.validate).performClick()
        settle { astro.binding.signName.text.toString() == "Vierge" }
        assertEquals("Vierge", astro.binding.signName.text.toString())
        // After the sign change the ad container holds exactly one child, so no second banner was
        // added.
        assertEquals(1, astro.binding.adContainer.childCount)
    }
}
