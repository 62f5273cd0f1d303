/*
 * Turns search-result text that marks a match with an em tag of class highlight into a Spanned. It
 * strips the tags, renders the rest as HTML and puts a HighlightSpan over the matched words.
 */
package app.text

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import app.util.HtmlFormatter

abstract class HighlightText {
    companion object {
        @JvmStatic
        fun toHighlightedSpanned(context: Context?, text: String): Spanned {
            val regex = "(.*)<em class=\"highlight\">(.*)</em>(.*)"
            val pattern = Regex(regex, RegexOption.MULTILINE)
            // Text without a highlight tag is only rendered as HTML.
            val t = pattern.find(text) ?: return SpannedString(HtmlFormatter.fromHtml(text, null))
            // Group 2 is the text inside the em tag; groups 1 and 3 are the text before and after
            // it on that line.
            val ui =  t.groups.let { if (it.size == 1) it.single()!!.value else it[2]!!.value }
            val replaced = pattern.replace(text, "$1$2$3")
            val spannable = SpannableString.valueOf(HtmlFormatter.fromHtml(replaced, null))
            // The span goes on the first occurrence in the rendered text. For "a <em
            // class=\"highlight\">cat</em> sat", the text becomes "a cat sat", so start is 2 and
            // end is 5.
            val start = spannable.indexOf(ui)
            val end = start + ui.length
            // If rendering changed the matched words so that they can't be found, the raw input is
            // returned without any span.
            if (start == -1 || end == -1) {
                return SpannedString(text)
            }
            spannable.setSpan(HighlightSpan(context, ui), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
    }
}
