/*
 * Converts article HTML to styled text, with several names for the same conversion.
 */
package app.util

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns the HTML of article texts into styled text. Images are drawn through [imageGetter]; a
 * null getter shows the default placeholder for each image.
 */
object HtmlFormatter {
    @JvmStatic
    fun format(html: String, imageGetter: Html.ImageGetter?): Spanned =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)

    /**
     * fromHtml, parseHtml and extractText all give the same result as format.
     */
    @JvmStatic
    fun fromHtml(html: String, imageGetter: Html.ImageGetter?): Spanned = format(html, imageGetter)

    @JvmStatic
    fun parseHtml(html: String, imageGetter: Html.ImageGetter?): Spanned = format(html, imageGetter)

    @JvmStatic
    fun extractText(html: String, imageGetter: Html.ImageGetter?): Spanned = format(html, imageGetter)
}
