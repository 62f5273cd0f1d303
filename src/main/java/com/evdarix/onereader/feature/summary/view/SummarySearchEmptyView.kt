/*
 * Each of the four children is looked up once, on first access, and cached by lazy. A child of
 * another type fails its cast with ClassCastException. Setting displayMode triggers the title and
 * description lookups and recolours them, and onFinishInflate puts the default no-result title in
 * place.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.summary.search.SummarySearchEmptyViewLookup
import com.evdarix.onereader.data.DisplayMode
import com.ldf.elle.view.R

/**
 * Shown in place of the summary's article list when a search finds nothing or the product failed
 * to load. Its children (icon, title, description, retry button) come from the layout it is
 * declared in.
 */
class SummarySearchEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val descriptionView: TextView by lazy { SummarySearchEmptyViewLookup(this, 0)() as TextView }
    val iconView: ImageView by lazy { SummarySearchEmptyViewLookup(this, 1)() as ImageView }
    val retryButton: Button by lazy { SummarySearchEmptyViewLookup(this, 2)() as Button }
    val titleView: TextView by lazy { SummarySearchEmptyViewLookup(this, 3)() as TextView }

    /** Text colours follow the summary's display mode. */
    var displayMode: DisplayMode = DisplayMode.AUTO
        set(value) {
            // Each set reapplies the colours, even when the mode is unchanged.
            field = value
            val (title, description) = when (value) {
                DisplayMode.AUTO -> R.color.or_summary_article_title_tint to R.color.or_summary_article_subtitle_tint
                DisplayMode.LIGHT -> R.color.or_summary_article_title_tint_light to R.color.or_summary_article_subtitle_tint_light
                DisplayMode.DARK -> R.color.or_summary_article_title_tint_dark to R.color.or_summary_article_subtitle_tint_dark
            }
            // ColorStateList.valueOf gives one colour for every state, resolved from the resource
            // against this view's context at the time the mode is set.
            titleView.setTextColor(ColorStateList.valueOf(context.getColor(title)))
            descriptionView.setTextColor(ColorStateList.valueOf(context.getColor(description)))
        }

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set once inflation has finished, so it replaces any title given in the layout; callers
        // can still change it afterwards.
        titleView.setText(R.string.or_summary_search_result_none_title)
    }

    /** [action] runs on a tap of the retry button. */
    fun setOnRetry(action: () -> Unit) {
        // A new call replaces the previous action.
        retryButton.setOnClickListener { action() }
    }
}
