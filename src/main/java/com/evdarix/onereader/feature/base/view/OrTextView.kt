/*
 * Captures the text size, line spacing multiplier and colours that the layout applied during
 * construction. Property initializers run after the TextView constructor has read the attributes,
 * so these are the layout's values. Scaling and restoring always start from these captured values,
 * not from the current ones. Every instance gets a search text watcher, and handleUrlClicks
 * replaces the movement method so that link taps reach a callback.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.article4.ArticlesViewModel
import app.summary.search.SummarySearchTextWatcher
import com.evdarix.onereader.data.DisplayMode

/**
 * Text view of the article reader. Text size and line spacing are scaled from the values the
 * layout gives it, and its colours follow the reader's display mode.
 */
open class OrTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Fixed base for setTextSizeMultiplier: with 48 px here, 1.25 gives 60 px and a later 1.0
     * returns to 48 px, so multipliers never compound.
     */
    private val baseTextSize: Float = textSize
    private val baseLineSpacingMultiplier: Float = lineSpacingMultiplier
    private val layoutTextColors: ColorStateList = textColors

    /** Called when a tap on the text should show or hide the reader's navigation. */
    var onToggleNavListener: ((Boolean?) -> Unit)? = null

    /** True once the link click handler is registered, so it is registered only once. */
    var hasLinkListener = false

    init {
        addTextChangedListener(SummarySearchTextWatcher(1, this))
    }

    fun setTextSizeMultiplier(multiplier: Double) {
        // COMPLEX_UNIT_PX because baseTextSize is already in pixels; the default sp unit would
        // scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize * multiplier).toFloat())
    }

    fun setLineSpacingMultiplier(multiplier: Double) {
        // Keeps the current extra spacing and scales the layout's multiplier, so repeated calls do
        // not compound either.
        setLineSpacing(lineSpacingExtra, (baseLineSpacingMultiplier * multiplier).toFloat())
    }

    /** AUTO keeps the layout's colours, which follow the system night mode. */
    fun applyDisplayMode(displayMode: DisplayMode) {
        when (displayMode) {
            // A single colour replaces the whole state list, so pressed or disabled states no
            // longer change the colour until AUTO restores the list.
            DisplayMode.LIGHT -> setTextColor(Color.BLACK)
            DisplayMode.DARK -> setTextColor(Color.WHITE)
            DisplayMode.AUTO -> setTextColor(layoutTextColors)
        }
    }

    /**
     * Taps on a link in the text are passed to [onUrlClick] with the link's URL instead of
     * opening it.
     */
    fun handleUrlClicks(onUrlClick: (String) -> Unit) {
        movementMethod = object : LinkMovementMethod() {
            override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
                // Only the release is examined. A link found under it is consumed here and never
                // reaches LinkMovementMethod, which would otherwise open it.
                if (event.action == MotionEvent.ACTION_UP) {
                    // Converts the touch from view coordinates to text-layout coordinates by
                    // removing the padding and adding any scroll.
                    val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                    val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                    val layout = widget.layout
                    val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                    val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
                    if (link != null) {
                        onUrlClick(link.url)
                        return true
                    }
                }
                // Touches that are not on a URLSpan, and all other actions, keep the normal
                // handling, including that of other clickable spans.
                return super.onTouchEvent(widget, buffer, event)
            }
        }
    }

    companion object {
        /** Gives the view model of the reader screen that is open, or null when none is. */
        @JvmStatic
        var defaultManager: (() -> ArticlesViewModel)? = null
    }
}
