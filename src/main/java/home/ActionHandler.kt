/*
 * Does one of two jobs picked by kind. With kind 1 it tests whether a bookmark id points at the
 * held article. Otherwise it reacts to a navigation back-stack entry on the held main activity: it
 * refreshes ads for non-premium users, sets the toolbar's scroll flags by destination and sends a
 * Batch event for the premium tab. Last, it sends an analytics gesture labelled with the tab's
 * name.
 */
package home

import ads.AdManager
import ads.AnalyticsTracker
import ads.UserSession
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.google.android.material.appbar.AppBarLayout
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.BookmarkId
import com.ldf.elle.view.ui.MainActivity
import androidx.navigation.NavBackStackEntry

/**
 * The kind fixes data's type: 1 Article, otherwise MainActivity; a mismatched pairing throws
 * ClassCastException. (Kind 0 was the serialization library's own descriptor builder.)
 */
class ActionHandler(val kind: Int, val data: Any?) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            // Matches when the bookmark's objectId equals the article's coid. Either cast throws
            // if the argument or data is of another type.
            1 -> {
                (it as BookmarkId).objectId == (data as Article).coid
            }

            else -> {
                // The cast runs before apply, so an argument that is not an entry fails before any
                // ad, toolbar or tracking call is made.
                val entry = it as NavBackStackEntry

                (data as MainActivity).apply {
                    // User is not premium
                    if (!UserSession.isPremium()) {
                        AdManager.refreshIfExpired(this)
                    }

                    // Only home and premium let the toolbar scroll away and come back. Every other
                    // destination pins it by clearing the flags to 0.
                    when (entry.destination.id) {
                        R.id.home -> {
                            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                                // scroll | enterAlways
                                scrollFlags = 5
                                // Reassigning layoutParams makes the view lay itself out again
                                // with the changed flags.
                                binding.toolbar.layoutParams = this
                            }
                        }

                        R.id.premium -> {
                            // send the rubric label to Batch
                            val attrs = BatchEventAttributes()
                            // The backslash escapes the dollar, so the key is the literal text
                            // $label and not a string template.
                            attrs.put("\$label", "ABONNÉES")
                            Batch.Profile.trackEvent("rubric_seen", attrs)

                            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                                scrollFlags = 5
                                binding.toolbar.layoutParams = this
                            }
                        }

                        else -> {
                            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                                scrollFlags = 0
                                binding.toolbar.layoutParams = this
                            }
                        }
                    }

                    // Destinations outside the four tabs are still reported, with an empty label.
                    AnalyticsTracker.sendGestureWithDefaults(
                        12,
                        when (entry.destination.id) {
                            R.id.home -> "accueil"
                            R.id.magazine -> "le_magazine"
                            R.id.premium -> "abonnées"
                            R.id.menu -> "menu"
                            else -> ""
                        },
                        "menu_tab_bar",
                        null,
                    )
                }
                // Kind 2 returns Unit; kind 1 returns a Boolean.
                Unit
            }
        }
    }
}
