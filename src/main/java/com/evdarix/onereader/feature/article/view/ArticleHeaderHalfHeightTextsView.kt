/*
 * Shows an article's native header by inflating a fixed layout into this ConstraintLayout, binding
 * its child views once at construction and filling them from an ArticleNativeHeaderModel. The init
 * block has to succeed before setModel can be used, because every setter reads the binding it
 * creates, and it throws rather than leave a view unbound. setModel fills title, subtitle,
 * surtitle and rubric through helpers that set text and visibility together. It then picks one of
 * four layouts for the reading-time and author line and finally applies one text-selection flag to
 * all of the header's text views.
 */
package com.evdarix.onereader.feature.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import binding.AppConfig
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.ui.text.WrapContentWidthTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import app.util.HtmlFormatter

class ArticleHeaderHalfHeightTextsView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Assigned exactly once, at the end of init; construction fails instead of leaving it unset.
     */
    var binding: AppConfig

    init {
        LayoutInflater.from(context).inflate(R.layout.or_article_header_half_height, this)

        // Looks up every required child, remembering the first id that could not be found
        var missingId = R.id.article_header_author_text_invisible
        var boundViews: AppConfig? = null
        val authorTextInvisible = ViewBindings.findChildViewById<TextView>(this, R.id.article_header_author_text_invisible)
        if (authorTextInvisible != null) {
            missingId = R.id.article_header_rubric
            val rubric = ViewBindings.findChildViewById<WrapContentWidthTextView>(this, R.id.article_header_rubric)
            if (rubric != null) {
                missingId = R.id.article_header_rubric_layout
                // The rubric layout and the barrier are only checked for presence; neither is
                // passed to AppConfig.
                if (ViewBindings.findChildViewById<ConstraintLayout>(this, R.id.article_header_rubric_layout) != null) {
                    missingId = R.id.article_header_rubric_surtitle
                    if (ViewBindings.findChildViewById<Barrier>(this, R.id.article_header_rubric_surtitle) != null) {
                        missingId = R.id.article_header_subtitle
                        val subtitle = ViewBindings.findChildViewById<TextView>(this, R.id.article_header_subtitle)
                        if (subtitle != null) {
                            missingId = R.id.article_header_surtitle
                            val surtitle =
                                ViewBindings.findChildViewById<WrapContentWidthTextView>(this, R.id.article_header_surtitle)
                            if (surtitle != null) {
                                missingId = R.id.article_header_time_and_author_group
                                val timeAndAuthorGroup =
                                    ViewBindings.findChildViewById<Group>(this, R.id.article_header_time_and_author_group)
                                if (timeAndAuthorGroup != null) {
                                    missingId = R.id.article_header_time_and_author_text
                                    val timeAndAuthorText =
                                        ViewBindings.findChildViewById<TextView>(this, R.id.article_header_time_and_author_text)
                                    if (timeAndAuthorText != null) {
                                        missingId = R.id.article_header_time_icon
                                        val timeIcon = ViewBindings.findChildViewById<ImageView>(this, R.id.article_header_time_icon)
                                        if (timeIcon != null) {
                                            missingId = R.id.article_header_title
                                            val title = ViewBindings.findChildViewById<TextView>(this, R.id.article_header_title)
                                            if (title != null) {
                                                // Reached only when every lookup in the chain
                                                // succeeded; otherwise boundViews stays null and the
                                                // throw below runs.
                                                boundViews = AppConfig(
                                                    this, authorTextInvisible, rubric, subtitle, surtitle,
                                                    timeAndAuthorGroup, timeAndAuthorText, timeIcon, title
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // view that could not be found.
        binding = boundViews ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(missingId)
        )
    }

    /**
     * Can be called again with a new model, because each branch below sets both the visibility and
     * the text of the line it touches.
     */
    fun setModel(model: ArticleNativeHeaderModel) {
        with(binding) {
            setTitle(model.title)
            setSubtitle(model.subtitle)
            setSurtitle(model.surtitle)
            setTag(model.rubric)
            val readingTime: String? = model.readingTime
            val author: String? = model.author
            // Neither value present: the group is hidden and its text is cleared, so an earlier
            // model's reading time or author does not linger.
            if (readingTime.isNullOrEmpty() && author.isNullOrEmpty()) {
                articleHeaderTimeAndAuthorGroup.hide()
                articleHeaderTimeAndAuthorText.text = null
                articleHeaderAuthorTextInvisible.hide()
            } else {
                // Only the reading time is present: the icon is shown and the text is the
                // or_reading_time string behind four leading spaces; for readingTime "5" the text
                // is four spaces followed by that string formatted with "5".
                if (author.isNullOrEmpty()) {
                    articleHeaderAuthorTextInvisible.show()
                    articleHeaderTimeAndAuthorGroup.show()
                    articleHeaderTimeIcon.show()
                    articleHeaderTimeAndAuthorText.text =
                        "    ${context.getString(R.string.or_reading_time, readingTime)}"
                } else {
                    // Only the author is present: the icon is hidden and the author is parsed as
                    // HTML, with no leading spaces.
                    if (readingTime.isNullOrEmpty()) {
                        articleHeaderTimeAndAuthorGroup.show()
                        articleHeaderAuthorTextInvisible.show()
                        articleHeaderTimeIcon.hide()
                        articleHeaderTimeAndAuthorText.text = HtmlFormatter.parseHtml(author, null)
                    } else {
                        // Both are present: the reading-time string and the HTML-parsed author are
                        // joined by " · ", behind the same four leading spaces.
                        articleHeaderTimeAndAuthorGroup.show()
                        articleHeaderAuthorTextInvisible.show()
                        articleHeaderTimeAndAuthorText.text =
                            "    ${context.getString(R.string.or_reading_time, readingTime)} · ${HtmlFormatter.parseHtml(author, null)}"
                    }
                }
            }
            // Applied last, after every text has been set.
            setTextIsSelectable(model.isArticleTextSelectable)
        }
    }

    /**
     * Applies the model's single flag to all six text views held by the binding.
     */
    private fun setTextIsSelectable(isSelectable: Boolean) {
        with(binding) {
            articleHeaderTitle.setTextIsSelectable(isSelectable)
            articleHeaderSurtitle.setTextIsSelectable(isSelectable)
            articleHeaderSubtitle.setTextIsSelectable(isSelectable)
            articleHeaderRubric.setTextIsSelectable(isSelectable)
            articleHeaderTimeAndAuthorText.setTextIsSelectable(isSelectable)
            articleHeaderAuthorTextInvisible.setTextIsSelectable(isSelectable)
        }
    }

    /**
     * The text is trimmed and parsed as HTML, but visibility is decided from the untrimmed value,
     * so a title made only of spaces stays visible with empty text.
     */
    private fun setTitle(title: String?) {
        with(binding.articleHeaderTitle) {
            text = title?.trim()?.let { HtmlFormatter.parseHtml(it, null) }
            if (title.isNullOrEmpty()) this.hide() else this.show()
        }
    }

    /**
     * Follows the same rules as setTitle: trimmed, parsed as HTML and hidden only when null or
     * empty.
     */
    private fun setSubtitle(subtitle: String?) {
        with(binding.articleHeaderSubtitle) {
            text = subtitle?.trim()?.let { HtmlFormatter.parseHtml(it, null) }
            if (subtitle.isNullOrEmpty()) this.hide() else this.show()
        }
    }

    /**
     * Follows the same rules as setTitle, applied to the surtitle view.
     */
    private fun setSurtitle(surtitle: String?) {
        with(binding.articleHeaderSurtitle) {
            text = surtitle?.trim()?.let { HtmlFormatter.parseHtml(it, null) }
            if (surtitle.isNullOrEmpty()) this.hide() else this.show()
        }
    }

    /**
     * Unlike the other setters, the rubric text is set as it is, without trimming or HTML parsing.
     */
    private fun setTag(tag: String?) {
        with(binding.articleHeaderRubric) {
            text = tag
            if (tag.isNullOrEmpty()) this.hide() else this.show()
        }
    }
}
