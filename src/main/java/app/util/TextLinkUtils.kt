/*
 * Text helpers: setLinkedText renders HTML into the TextView with every URL link rewrapped as a
 * LinkSpan, and getTrimmedText returns an EditText's contents without surrounding whitespace.
 */
package app.util

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.EditText
import android.widget.TextView
import callbacks.LinkSpan
import androidx.core.text.HtmlCompat

fun TextView.setLinkedText(text: String) {
    val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val spannable = SpannableStringBuilder(spanned)
    val spans = spannable.getSpans(0, spanned.length, URLSpan::class.java)
    for (span in spans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        // The LinkSpan keeps the URLSpan's range and flags, and the URLSpan is then removed so
        // only the replacement remains.
        spannable.setSpan(LinkSpan(this, span, 1), start, end, flags)
        spannable.removeSpan(span)
    }
    setText(spannable)
    // Clickable spans receive taps only with this movement method set.
    movementMethod = LinkMovementMethod.getInstance()
}

fun EditText.getTrimmedText(): String {
    return text.toString().trim()
}
