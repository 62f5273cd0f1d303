/*
 * Text view that enlarges and bolds the first character of any text it is given, leaving the rest
 * as it is. Null and empty text pass through unchanged.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet

/**
 * Opening paragraph of an article: its first letter is drawn larger, as a drop cap. Text size,
 * line spacing and colours follow the reader settings like any [OrTextView].
 */
class DropCapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OrTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        // A span over characters 0 to 1 would be out of range on empty text, so it is not
        // attempted.
        if (text.isNullOrEmpty()) {
            super.setText(text, type)
            return
        }
        val spannable = SpannableString(text)
        // Three times the view's text size: with 16 sp text, the letter is drawn at 48 sp.
        spannable.setSpan(RelativeSizeSpan(DROP_CAP_SCALE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The spannable buffer type keeps the spans, whatever buffer type the caller asked for.
        super.setText(spannable, BufferType.SPANNABLE)
    }

    private companion object {
        const val DROP_CAP_SCALE = 3f
    }
}
