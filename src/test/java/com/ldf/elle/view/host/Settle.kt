/*
 * Polling helpers for tests: settle advances the main looper in 50 ms steps until a condition
 * holds, and findText searches a view tree for a shown text.
 */
package com.ldf.elle.view.host

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting the network threads answer, until [done] or 10 s. */
fun settle(done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    // 200 rounds of 50 ms give 10 s; if done never holds, settle returns silently and the caller's
    // assertion fails.
    repeat(200) {
        looper.idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
}

/** The shown TextView under [root] whose text is [text], or null. */
fun findText(root: View, text: String): View? = when {
    root is TextView && root.isShown && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}
