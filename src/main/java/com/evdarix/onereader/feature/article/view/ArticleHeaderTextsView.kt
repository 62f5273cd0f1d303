/*
 * Wraps a half-height header text view and recolours every TextView inside it for the display
 * mode. At construction it records each text's layout colours, so AUTO can put them back after
 * LIGHT or DARK overwrote them. setModel only forwards the model to the inner view.
 */
package com.evdarix.onereader.feature.article.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel

/**
 * Article header texts (title, surtitle, subtitle, rubric, reading time and author) of the
 * half-width and no-image headers. It holds the same texts as the half-height header and follows
 * the reader's display mode.
 */
class ArticleHeaderTextsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Built in code with no attributes and added as the only child.
     */
    private val texts = ArticleHeaderHalfHeightTextsView(context, null)

    /** The layout's own text colours, restored in AUTO mode, by text view. */
    private val layoutColors = HashMap<TextView, ColorStateList>()

    /**
     * Colours are saved right after the child is added, before any mode is applied, so the saved
     * values are the layout's own.
     */
    init {
        addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        forEachText(texts) { layoutColors[it] = it.textColors }
    }

    fun setModel(model: ArticleNativeHeaderModel) {
        texts.setModel(model)
    }

    /** Same colours as OrTextView: black on light, white on dark, the layout's in AUTO. */
    fun applyDisplayMode(displayMode: DisplayMode) {
        forEachText(texts) {
            when (displayMode) {
                DisplayMode.LIGHT -> it.setTextColor(Color.BLACK)
                DisplayMode.DARK -> it.setTextColor(Color.WHITE)
                // A text view not seen at construction has no saved colours and keeps its current
                // one.
                DisplayMode.AUTO -> layoutColors[it]?.let(it::setTextColor)
            }
        }
    }

    /**
     * Walks the tree depth-first through nested groups, so texts inside inner layouts are reached
     * too.
     */
    private fun forEachText(view: View, action: (TextView) -> Unit) {
        if (view is TextView) action(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) forEachText(view.getChildAt(i), action)
    }
}
