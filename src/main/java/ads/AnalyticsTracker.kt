/*
 * Records audience-measurement hits. Every public entry point builds a Hit and passes it to send,
 * which appends it to the shared hits list under that list's lock and then logs it. Screen views
 * carry a name, a chapter and variables. Gestures carry a label and a chapter made by joining the
 * given parts with "::". The many gesture aliases all funnel into sendGestureWithDefaults, so they
 * record identical hits.
 */
package ads

import android.util.Log

/**
 * The audience measurement of the app: screen views and gestures (taps), each with its level-2
 * site, chapter and custom variables, recorded in order in [hits] and written to the log.
 */
object AnalyticsTracker {

    /**
     * type is "screen" or "touch"; level2 is set only by the level-2 gesture path and variables
     * only by screen views.
     */
    data class Hit(
        val type: String,
        val name: String,
        val chapter: String?,
        val level2: Int?,
        val variables: Map<Int, String>?
    )

    @JvmField
    val instance: AnalyticsTracker = this

    /**
     * Appended to under its own monitor in send; nothing in this object clears it.
     */
    val hits = ArrayList<Hit>()

    /** The section of the user area that the account forms belong to. */
    const val userSection = "espace_utilisateur"

    private fun send(hit: Hit) {
        synchronized(hits) { hits.add(hit) }
        Log.d("--AnalyticsTracker--", hit.toString())
    }

    @JvmStatic
    fun sendScreenView(name: String?, chapter: String?, variables: Map<Int, String>?) {
        send(Hit("screen", name.orEmpty(), chapter, null, variables))
    }

    @JvmStatic
    fun trackPageView(name: String, chapter: String, variables: Map<Int, String>?) {
        sendScreenView(name, chapter, variables)
    }

    /** A tap on [label] within [chapter] of site [level2]. */
    @JvmStatic
    fun sendGestureWithDefaults(level2: Int, label: String?, chapter: String?, subChapter: String?) {
        // Null parts are dropped before joining: chapter "mode" with subChapter "beaute" gives
        // "mode::beaute", a null subChapter gives just "mode", and both null give an empty
        // chapter.
        send(Hit("touch", label.orEmpty(), listOfNotNull(chapter, subChapter).joinToString("::"), level2, null))
    }

    @JvmStatic
    fun trackClick(level2: Int, label: String?, chapter: String?, subChapter: String?) =
        sendGestureWithDefaults(level2, label, chapter, subChapter)

    @JvmStatic
    fun track(level2: Int, label: String?, chapter: String?, subChapter: String?) =
        sendGestureWithDefaults(level2, label, chapter, subChapter)

    @JvmStatic
    fun sendGesture(level2: Int, label: String?, chapter: String?, subChapter: String?) =
        sendGestureWithDefaults(level2, label, chapter, subChapter)

    /** A tap on [label] in the chapters [section], [offer] and [screen]. */
    @JvmStatic
    fun sendGesture(label: String, section: String, offer: String, screen: String) {
        send(Hit("touch", label, listOf(section, offer, screen).joinToString("::"), null, null))
    }

    @JvmStatic
    fun logEvent(level2: Int, label: String, tracker: AnalyticsTracker, chapter: String) =
        tracker.sendGestureWithDefaults(level2, label, chapter, null)

    /** The screen view of an account form. */
    @JvmStatic
    fun trackForm(action: Enum<*>) {
        // The constant's name, lowercased, becomes the screen name, so SIGN_IN is sent as
        // "sign_in" in chapter espace_utilisateur.
        sendScreenView(action.name.lowercase(), userSection, null)
    }

    /** The offer chapter of a form: the form's name followed by the user's offer. */
    @JvmStatic
    fun resolveOfferLabel(form: String): String =
        form + "_" + if (UserSession.isPremium()) "abonne" else "non_abonne"
}
