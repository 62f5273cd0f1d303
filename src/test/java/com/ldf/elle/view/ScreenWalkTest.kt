/*
 * Walks the app's screens under Robolectric against a local content server, driving it with
 * synthetic touches and checking the layout after every step. The test keeps its own stack of
 * activity controllers: launch pushes onto it, settle drains the main looper, starts the
 * activities the app asked for and destroys finished ones, then checks every window. touch finds a
 * shown view, climbs to its clickable ancestor, sends a down and an up at its centre, and reads
 * ViewGroup's touch-target chain to confirm where the down landed. windows lays out the dialog and
 * activity roots first, so the coordinates are real.
 */
package com.ldf.elle.view

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.form.FormActivity
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import com.ldf.elle.view.ui.search.SearchActivity
import com.ldf.elle.view.ui.splash.SplashActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The screens on a phone of 360 by 740 dp: the ways in from the start, walked by touches at the
 * controls' centres. Every control and text shown on the way has a size and lies on the screen (or
 * in a view that scrolls), and each touch reaches the control it is aimed at.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is built and stopped by stopServer after each test.
     */
    private val server = ContentServer.start(8080)
    /**
     * Controllers in launch order; the last is the top activity that top(), dialogs() and
     * windows() read, and launch and settle keep it matching what the app starts and finishes.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theWaysInFromTheStartShowTheirControlsOnTheScreenAndTakeTheirTouches() {
        // Cleared before launching, so the splash starts from its not-initialized state whatever
        // an earlier test in the same process left in this static field.
        SplashActivity.initialized = false
        launch(Intent(app, SplashActivity::class.java))
        settle()
        touch("Agree to all") // the consent notice over the onboarding
        touch("Passer", MainActivity::class.java)
        touch("Mode")
        touch("Le manteau camel, pièce maîtresse de la saison", ArticlePagerActivity::class.java)
        touch("bookmark")
        touch("Abonnement", SubscriptionActivity::class.java)
        // The first back closes the subscription screen and the second closes the article pager.
        back()
        back()
        touch("Le magazine")
        touch("Mes éditions")
        touch("Abonnées")
        touch("Menu")
        touch("Se connecter", FormActivity::class.java)
        touch("Pas encore de compte ? Créer un compte")
        back()
        touch("Rechercher", SearchActivity::class.java)
        back()
        touch("Paramètres", SettingsActivity::class.java)
        back()
        touch("Horoscope")
        touch("Valider") // the sign picker's bottom sheet
    }

    /** Touches the shown view with that text, description or id name; the screen it leads to is [opens]. */
    private fun touch(target: String, opens: Class<out Activity>? = null) {
        // When a dialog is shown, its window comes first, so the search and the touch go to the
        // dialog rather than the activity under it.
        val root = windows().first()
        val view = find(root, target) ?: throw AssertionError("\"$target\" is not shown on ${top()::class.java.simpleName}")
        var control = view
        // A text inside a row is often not clickable, so the touch aims at its nearest clickable
        // ancestor, or at the topmost view if none is clickable.
        while (!control.isClickable && control.parent is View) control = control.parent as View
        // The roots are laid out at 0,0, so window coordinates are root coordinates: a 200x48 px
        // control at (40, 600) is touched at (140, 624).
        val at = IntArray(2).also(control::getLocationInWindow)
        val x = at[0] + control.width / 2f
        val y = at[1] + control.height / 2f
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Read between the down and the up, while the touch-target chain still holds the views
        // that took the down.
        val reached = touched(root)
        // Fails when an overlapping view takes the down instead, and names the innermost view that
        // did.
        assertTrue("the touch at the centre of \"$target\" reaches ${reached.last()} instead", control in reached)
        // Same point, 50 ms later, completing the click.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        if (opens != null) assertEquals("after \"$target\"", opens, top()::class.java)
    }

    private fun back() {
        val dialog = dialogs().lastOrNull()
        // As on a device, back goes to the top dialog first.
        if (dialog != null) dialog.onBackPressed() else top().onBackPressed()
        settle()
    }

    /** The views that took the last touch down, from [root] to the innermost. */
    private fun touched(root: View): List<View> {
        // ViewGroup's private head of its touch targets; each target's child field holds the child
        // that took the down. The walk stops at a view that is not a ViewGroup or has no target.
        val first = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        val chain = mutableListOf(root)
        while (true) {
            val target = (chain.last() as? ViewGroup)?.let(first::get) ?: return chain
            chain += target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View
        }
    }

    private fun find(v: View, target: String): View? {
        // isShown is false if this view or any ancestor is hidden, so hidden branches are never
        // matched.
        if (!v.isShown) return null
        // Ids whose top byte is zero are not looked up as resources: 0x7f0a0123 ushr 24 is 0x7f,
        // while a generated id such as 5 gives 0. runCatching drops ids that are missing from the
        // app's resources.
        val id = if (v.id != View.NO_ID && v.id ushr 24 != 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
        if ((v as? TextView)?.text?.toString() == target || v.contentDescription?.toString() == target || id == target) return v
        // Depth-first in child order, so the first shown match wins.
        return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), target) } }
    }

    /** Every shown text and control of every window has a size and lies on the screen, unless a view around it scrolls or moves it. */
    private fun checkScreen() {
        // In pixels: 360x740 dp at xhdpi is 720x1480 px.
        val screen = Rect(0, 0, app.resources.displayMetrics.widthPixels, app.resources.displayMetrics.heightPixels)
        fun check(v: View, moved: Boolean) {
            if (v.visibility != View.VISIBLE) return
            // Once inside a scrolling or translated view, children may lie off the screen, but
            // they must still have a size.
            val scrolls = moved || v.translationX != 0f || v.translationY != 0f
            if (v !is WebView && (v.hasOnClickListeners() || (v is TextView && v.text.isNotEmpty()))) {
                val at = IntArray(2).also(v::getLocationOnScreen)
                val place = Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
                val name = "${v.javaClass.simpleName} \"${(v as? TextView)?.text ?: v.contentDescription ?: ""}\" on ${top()::class.java.simpleName}"
                assertTrue("$name is ${v.width}x${v.height} px", v.width > 0 && v.height > 0)
                assertTrue("$name lies at $place, off the screen", scrolls || screen.contains(place))
            }
            // Every child of a scrolling container inherits the moved flag.
            val inner = scrolls || v is RecyclerView || v is ScrollView || v is NestedScrollView || v is HorizontalScrollView || v is AbsListView
            if (v is ViewGroup) for (i in 0 until v.childCount) check(v.getChildAt(i), inner)
        }
        windows().forEach { check(it, false) }
    }

    /** Runs the app until it rests, starting the activities it asks for and dropping the finished ones; then checks the screen. */
    private fun settle() {
        repeat(10) {
            repeat(30) {
                // Each round advances the looper by 30 × 100 ms = 3 s of simulated time; the
                // sleeps give threads outside the looper real time to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(5)
            }
            // nextStartedActivity hands out the most recent intent first, so the reversed list
            // launches in start order and the last one started ends up on top.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
            started.forEach(::launch)
            val finished = stack.filter { it.get().isFinishing }
            // Only the top controller is still resumed, so it alone is paused and stopped before
            // destroy.
            finished.forEach { (if (it == stack.last()) it.pause().stop() else it).destroy() }
            stack.removeAll(finished)
            // After a removal, the uncovered top is restarted and resumed.
            if (finished.isNotEmpty()) stack.lastOrNull()?.restart()?.resume()
            // The app is at rest when a round starts and finishes nothing.
            if (started.isEmpty() && finished.isEmpty()) return checkScreen()
        }
    }

    private fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        // An explicit component wins, otherwise the intent is resolved; an intent that resolves to
        // nothing is dropped.
        val name = intent.component ?: info?.let { ComponentName(it.packageName, it.name) } ?: return
        val running = stack.firstOrNull { it.get().javaClass.name == name.className && !it.get().isFinishing }
        stack.lastOrNull()?.pause()?.stop()
        // With reorder-to-front, the running controller moves to the end and receives the new
        // intent; otherwise a new instance is built even when one is running.
        if (running != null && intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) { // the running one, brought forward
            stack.remove(running)
            stack += running.restart().newIntent(intent).resume()
        } else {
            stack += Robolectric.buildActivity(Class.forName(name.className).asSubclass(Activity::class.java), intent).setup()
        }
    }

    private fun top(): Activity = stack.last().get()

    /**
     * Shown dialogs whose context, unwrapped through ContextWrappers, is the top activity and that
     * are still showing; distinct drops repeated entries.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().distinct().filter { dialog ->
        generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } == top() && dialog.isShowing
    }

    /** The top dialog's window first (it takes the touches), then the top activity's, laid out on the screen. */
    private fun windows(): List<View> {
        val roots = dialogs().reversed().map { it.window!!.decorView } + top().window.decorView
        val metrics = app.resources.displayMetrics
        // Only roots that are not yet laid out or that ask for layout are measured again.
        for (root in roots) if (root.width == 0 || root.isLayoutRequested) {
            // The activity's decor fills the screen exactly; dialogs get at most the screen, so
            // they keep their own size.
            val mode = if (root == top().window.decorView) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, mode))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        return roots
    }
}
