/*
 * Holds per-session reader options as plain mutable fields with no checks, so a value set before
 * the reader opens is read as it is. A feature whose switch stays false stays off.
 */
package com.evdarix.onereader.data.session

import androidx.annotation.DrawableRes
import com.evdarix.onereader.data.article.IArticle
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * What the reader offers for one reading session; the host app sets the fields before the reader
 * opens (the magazine screen turns text-to-speech on). The original defaults are not in the tree,
 * so every option starts off (false or null) and the subtitle date reads like "12 mars 2024".
 */
class ReaderSettings {
    var textToSpeechEnabled: Boolean = false
    var textToSpeechPreferredLanguage: String? = null
    var isSummaryEnabled: Boolean = false
    var enableSummaryImages: Boolean = false
    var enableNativeArticles: Boolean = false
    var articleForceLayout: IArticle.Layout? = null
    var bookmarkEnabled: Boolean = false
    var shareEnabled: Boolean = false
    var audioEnabled: Boolean = false
    /**
     * Read by DisplayMode.defaultFrom: true makes AUTO the default colour scheme.
     */
    var shouldEnableAutoDisplayMode: Boolean = false
    var shouldEnableLongPressOnArticles: Boolean = false
    var isLandscapeOnly: Boolean = false
    var enabledDoublePage: Boolean = false
    var isFaceCropEnabled: Boolean = false
    var isArticleTextSelectable: Boolean = false
    var isPrintEnabled: Boolean = false
    /** Outlines every enrichment box of the pages and lets taps find them. */
    var debugBoxes: Boolean = false
    var showReaderTutorials: Boolean = false
    /** Milliseconds a page must stay on screen before it counts as read; null reports none. */
    var issuePageReadAfter: Int? = null
    /** Seconds a page advert stays; null or 0 shows none. */
    var advertDurationInSeconds: Int? = null
    /**
     * Drawable resource ids; null means none is given.
     */
    @DrawableRes var logo: Int? = null
    @DrawableRes var logoLight: Int? = null
    @DrawableRes var logoDark: Int? = null
    /**
     * The locale is read once, when the settings object is built, so a later locale change does
     * not alter the dates.
     */
    var subtitleDateFormatter: DateFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
}
