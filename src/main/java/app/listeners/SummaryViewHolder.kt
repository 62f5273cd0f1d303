/*
 * Binds a search result article row from a SearchFilterItem model: title, subtitle, rubric,
 * bookmark, reading time, article image and click handling. It then colors those views for the
 * display mode. Child views are found on first use through lazy properties backed by
 * SummaryViewLookup, so each lookup runs at most once per holder. onModelBound starts the image
 * load by passing a MiniSummaryImageLoader, wrapped in a UiCancellableTask, to the model's
 * onChange callback and keeps that task in imageTask. unbind detaches the task's listener and
 * clears the field.
 */
package app.listeners

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import androidx.core.content.ContextCompat as ColorCompat
import app.face.FaceCropTransformation
import app.form.FieldState as ItemModel
import app.pagerender.UiCancellableTask
import app.search.SearchFilterItem
import app.form.ArticleItemType
import app.form.FieldState as SummaryItem
import summary.SummaryItemHolder as SummaryItemViewHolder
import app.text.HighlightText
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation
import app.util.HtmlFormatter
import app.util.SearchIconTinter

class SummaryViewHolder(val view: View) : SummaryItemViewHolder(view) {

    /**
     * The index picks the view in SummaryViewLookup: 0 article image, 1 subtitle, 2 title, 3
     * bookmark, 4 reading group, 5 reading time image, 6 reading time text, 7 rubric, 8 separator.
     * Any index above 7 resolves to the separator.
     */
    val titleViewLazy = lazy(SummaryViewLookup(this, 2))
    val subtitleViewLazy = lazy(SummaryViewLookup(this, 1))
    val rubricViewLazy = lazy(SummaryViewLookup(this, 7))
    val readingTimeImageLazy = lazy(SummaryViewLookup(this, 5))
    val readingTimeTextLazy = lazy(SummaryViewLookup(this, 6))
    val bookmarkImageLazy = lazy(SummaryViewLookup(this, 3))
    val articleImageLazy = lazy(SummaryViewLookup(this, 0))
    val readingGroupLazy = lazy(SummaryViewLookup(this, 4))
    val separatorLazy = lazy(SummaryViewLookup(this, 8))
    /**
     * Set only when onModelBound starts an image load, and cleared by unbind.
     */
    var imageTask: UiCancellableTask? = null

    /**
     * Removing the listener means the task no longer references the MiniSummaryImageLoader, and so
     * no longer references this holder through it.
     */
    override fun unbind() {
        val cancellableTask = imageTask
        cancellableTask?.listener = null
        imageTask = null
    }

    override fun onModelBound(placeholder: ItemModel) {
        val model = placeholder as SummaryItem
        // Only SearchFilterItem models are bound. Any other model is logged, and every view is
        // left as it was.
        if (model !is SearchFilterItem) {
            Log.e("p", "onModelBound: model wrong type " + model)
            return
        }
        val context = itemView.context

        val separator = separatorLazy.value as android.view.View
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden divider also gives up its space in
        // the layout.
        separator.visibility = if (model.showDivider) 0 else 8

        val rubricView = getRubricView()
        val hint = model.hint
        // A null hint sets null text and clears the rubric, as null title and subtitle do below,
        // so no text from an earlier bind remains.
        val formatted = hint?.let { HtmlFormatter.format(it, null) }
        rubricView.setText(formatted)

        // Despite its name, subtitleView holds the title view here.
        val subtitleView = getTitleView()
        val highlightedTitle = model.title?.let {
            HighlightText.toHighlightedSpanned(
                view.context,
                it,
            )
        }
        subtitleView.setText(highlightedTitle)

        val subtitle = getSubtitleView()
        val highlightedSubtitle = model.subtitle?.let {
            HighlightText.toHighlightedSpanned(
                view.context,
                it,
            )
        }
        subtitle.setText(highlightedSubtitle)

        // Posted rather than run directly, so it runs later from the title view's message queue,
        // after the texts above have been set.
        getTitleView().post(
            TaskRunnable(
                0,
                this
            )
        )

        val enabled = model.enabled
        // enabled is nullable. true and false pick the filled or empty bookmark icon, and null
        // hides the bookmark without setting a click listener.
        val icon = when (enabled) {
            true -> R.drawable.ic_or_bookmark_filled
            false -> R.drawable.ic_or_bookmark_empty
            else -> null
        }
        if (icon != null) {
            getBookmarkImage().show()
            getBookmarkImage().setImageResource(icon)

            getBookmarkImage().setOnClickListener(
                ClickActionListener(
                    1,
                    model
                )
            )
        } else {
            getBookmarkImage().hide()
        }

        val value = model.value
        // A null value hides the reading time icon and text together, through the ConstraintLayout
        // Group.
        if (value != null) {
            val readingTimeText =
                readingTimeTextLazy.value as android.widget.TextView
            val readingTimeRes = R.string.or_reading_time
            val readingTime = itemView.context.getString(readingTimeRes, value)
            readingTimeText.setText(readingTime)
            (readingGroupLazy.value as Group).show()
        } else {
            (readingGroupLazy.value as Group).hide()
        }

        val resId = model.onChange
        // When onChange is null, the article image is hidden and no load starts.
        if (resId != null) {
            getArticleImage().show()
            val articleImage = getArticleImage()
            // Big-image items get their own placeholder. The placeholder is set right away and
            // also passed to the loader, so it shows during the load and stays if the load fails.
            val placeholder =
                if (model.type == ArticleItemType.ARTICLE_BIG_IMAGE) R.drawable.or_summary_big_article_holder else R.drawable.or_summary_article_holder
            articleImage.setImageResource(placeholder)

            // required selects FaceCropTransformation over CenterCrop. The rounded corners are
            // applied after either one.
            val transform = if (model.required) FaceCropTransformation() else CenterCropTransformation()
            val cornerTransformation =
                RoundedCornersTransformation(
                    context.resources.getDimensionPixelOffset(R.dimen.mini_summary_icon_rounded_corners)
                )
            val listener =
                MiniSummaryImageLoader(
                    context,
                    placeholder,
                    transform,
                    cornerTransformation,
                    this
                )
            // The task wraps the loader and is handed to onChange along with the context. It is
            // kept in imageTask so unbind can detach it later.
            val cancellableTask = UiCancellableTask(listener)
            resId.invoke(context, cancellableTask)
            imageTask = cancellableTask
        } else {
            getArticleImage().hide()
        }

        val onClick = model.onClick
        // Passing null when onClick is absent removes any click listener left from an earlier bind
        // of this view.
        val listener = if (onClick != null) {
            CallbackClickListener(onClick, 0)
        } else {
            null
        }
        itemView.setOnClickListener(listener)
    }

    /**
     * Colors each view for the model's display mode and does not check for SearchFilterItem. Every
     * when below has no else branch, so each must list every DisplayMode value.
     */
    override fun applyDisplayMode(placeholder: ItemModel) {
        val model = placeholder as SummaryItem
        val context = itemView.context

        val displayMode = model.displayMode
        val separator = separatorLazy.value as android.view.View
        val backgroundColor =
            SearchIconTinter.backgroundColor(model.displayMode, context)
        separator.setBackgroundColor(backgroundColor)

        val titleView = getTitleView()

        val colorValue = when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_article_title_tint
            DisplayMode.LIGHT -> R.color.or_summary_article_title_tint_light
            DisplayMode.DARK -> R.color.or_summary_article_title_tint_dark
        }
        val color = context.getColor(colorValue)
        titleView.setTextColor(color)

        val subtitleView = getSubtitleView()
        val subtitleColor = context.getColor(
            when (displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_article_subtitle_tint
                DisplayMode.LIGHT -> R.color.or_summary_article_subtitle_tint_light
                DisplayMode.DARK -> R.color.or_summary_article_subtitle_tint_dark
            }
        )
        subtitleView.setTextColor(subtitleColor)

        val rubricView = getRubricView()
        val rubricTextColor = context.getColor(
            when (displayMode) {
                DisplayMode.AUTO -> R.color.or_rubric_tint
                DisplayMode.LIGHT -> R.color.or_rubric_tint_light
                DisplayMode.DARK -> R.color.or_rubric_tint_dark
            }
        )
        rubricView.setTextColor(rubricTextColor)

        val rubricBackground = getRubricView()
        val backgroundResId = when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_article_rubric_background
            DisplayMode.LIGHT -> R.color.or_summary_article_rubric_background_light
            DisplayMode.DARK -> R.color.or_summary_article_rubric_background_dark
        }
        val rubricBgColor = ColorStateList.valueOf(context.getColor(backgroundResId))
        rubricBackground.backgroundTintList = rubricBgColor

        val rubricBgMode = getRubricView()
        // SRC_OVER draws the tint color over the rubric's background drawable instead of replacing
        // the drawable.
        val tintMode = PorterDuff.Mode.SRC_OVER
        rubricBgMode.backgroundTintMode = tintMode

        val iconTint = when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_article_reading_time_tint
            DisplayMode.LIGHT -> R.color.or_summary_article_reading_time_tint_light
            DisplayMode.DARK -> R.color.or_summary_article_reading_time_tint_dark
        }
        val readingTimeTint = context.getColor(iconTint)
        val readingTimeList = ColorStateList.valueOf(readingTimeTint)
        val readingTimeImage = readingTimeImageLazy.value as ImageView
        val readingTimeText = readingTimeTextLazy.value as TextView

        // The icon and the text share one color list, so they always show the same color.
        readingTimeImage.imageTintList = readingTimeList
        readingTimeText.setTextColor(readingTimeList)

        val bookmarkColor = ColorCompat.getColorStateList(
            context,
            when (displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_article_bookmark_tint
                DisplayMode.LIGHT -> R.color.or_summary_article_bookmark_tint_light
                DisplayMode.DARK -> R.color.or_summary_article_bookmark_tint_dark
            }
        )!!
        getBookmarkImage().setImageTintList(bookmarkColor)
    }

    /**
     * Each getter casts the lazy result to a non-null type, so a view missing from the layout
     * throws on its first access.
     */
    fun getArticleImage(): ImageView =
        articleImageLazy.value as ImageView

    fun getSubtitleView(): TextView =
        subtitleViewLazy.value as android.widget.TextView

    fun getTitleView(): TextView =
        titleViewLazy.value as android.widget.TextView

    fun getBookmarkImage(): ImageView =
        bookmarkImageLazy.value as android.widget.ImageView

    fun getRubricView(): TextView =
        rubricViewLazy.value as android.widget.TextView
}
