/*
 * Renders a Label component as a TextView whose text is filled from the plan that matches the
 * label's planVendorId. setup calls updateText, which picks the intro or plain text, replaces the
 * {{...}} price tags through computeText, adds the highlight spans, and then assigns the result to
 * the view. draw applies the style's color, font, padding and alignment separately, so text and
 * styling are set by different calls. Highlights that have an action become clickable through a
 * ClickableSpan together with LinkMovementMethod.
 */
package io.fenteno.views.template.children

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import io.fenteno.R
import io.fenteno.common.getDeviceType
import io.fenteno.common.plyString
import io.fenteno.ext.ComponentState
import io.fenteno.models.PLYPlan
import io.fenteno.views.parseColor
import io.fenteno.views.px
import io.fenteno.views.template.PLYViewController
import io.fenteno.views.template.models.Font
import io.fenteno.views.template.models.Highlight
import io.fenteno.views.template.models.HighlightRange
import io.fenteno.views.template.models.Label

class LabelView(override val context: Context) : ChildView<Label>(context) {

    override val view = TextView(context)

    override fun draw() {
        super.draw()

        val style = component.style()

        // For the normal state, black text and centered gravity are set first as defaults, so a
        // style color below still overrides them.
        if (component.state == ComponentState.normal) {
            view.setTextColor(Color.BLACK)
            view.gravity = Gravity.CENTER
        }

        style.color?.let {
            view.setTextColor(parseColor(it, Color.BLACK))
        }

        style.font?.size?.let {
            view.textSize = it.toFloat()
        }

        val fontName = style.font?.name

        // Before creating a Typeface, we check whether the font name is in the project

        if (!fontName.isNullOrEmpty()) {
            // getIdentifier returns 0 when no font resource has this name. getFont then throws,
            // and the catch below tries an asset file at fonts/<name>.ttf instead.
            val fontResId = context.resources.getIdentifier(
                fontName,
                "font",
                context.packageManager.getPackageInfo(context.packageName, 0).packageName
            )

            var typeface: Typeface? = null
            try {
                typeface = ResourcesCompat.getFont(context, fontResId)
            } catch (_: Exception) {
                try {
                    typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName.ttf")
                } catch (_: Exception) { }
            }
            // includeFontPadding is turned off only when a custom typeface actually loaded;
            // otherwise the view keeps its current font and padding.
            if(typeface != null) {
                view.typeface = typeface
                view.includeFontPadding = false
            }
        }

        // The weight is applied after the custom family because it is derived from view.typeface.
        // Below Android P, "light" and "semibold" switch to the system sans-serif families
        // instead.
        style.font?.weight?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.typeface = getTypeFace(it, view)
            } else {
                view.typeface = getTypeFaceBeforeAndroidP(it, view)
            }
        }

        style.padding?.let {
            // Only a positive padding is applied, and the same converted px value is used on all
            // four sides.
            if (it > 0) {
                view.setPaddingRelative(
                    it.px(),
                    it.px(),
                    it.px(),
                    it.px()
                )
            }
        }

        style.alignment?.let {
            view.textAlignment = when (it) {
                "left" -> View.TEXT_ALIGNMENT_TEXT_START
                "right" -> View.TEXT_ALIGNMENT_TEXT_END
                "center" -> View.TEXT_ALIGNMENT_GRAVITY
                "natural" -> View.TEXT_ALIGNMENT_VIEW_START
                "unnatural" -> View.TEXT_ALIGNMENT_VIEW_END
                "start" -> View.TEXT_ALIGNMENT_VIEW_START
                "end" -> View.TEXT_ALIGNMENT_VIEW_END
                else -> View.TEXT_ALIGNMENT_GRAVITY
            }
        }
        // Gravity follows the resolved alignment: gravity-based alignment centers the text fully,
        // and any other alignment only centers it vertically. Without a style alignment, the
        // view's existing textAlignment decides.
        view.gravity = if (view.textAlignment == View.TEXT_ALIGNMENT_GRAVITY) Gravity.CENTER else Gravity.CENTER_VERTICAL
    }

    override fun setup(component: Label, parent: ViewGroup) {
        super.setup(component, parent)

        updateText()
    }

    fun updateText() {
        val plan = PLYViewController.getPlan(component.planVendorId)
        // Intro text is used only when the plan has an introductory price or a free trial and
        // introText is not null. A null plan always gives the plain text.
        val text = if (plan?.hasIntroductoryPrice() == true || plan?.hasFreeTrial() == true) component.introText ?: component.text else component.text

        val cText = computeText(text ?: "", plan)

        // Spans are added to cText before it is assigned, so the view receives the text with its
        // highlights already applied.
        applyHighlights(component, cText)

        view.text = cText

        view.isSingleLine = false
    }

    /**
     * Each highlight adds spans over its own range of the same Spannable, so highlights with
     * overlapping ranges stack their styles.
     */
    fun applyHighlights(
        label: Label,
        cText: Spannable
    ) {
        label.highlights?.forEach { highlight ->
            highlight.range?.let { range ->
                setClickableSpan(cText, highlight, range)
                // A transparent highlight color stops the TextView from painting a selection
                // background when a link is pressed.
                view.highlightColor = Color.parseColor("#00FFFFFF") // Remove background on click
                // Invalid ranges skip only the style spans; the clickable span above was already
                // attempted. For text of length 10, a range of 8..12 is skipped here.
                if (range.start < 0 || range.end > cText.length || range.start > range.end) return@let
                // font
                highlight.style().font?.let { font ->
                    setHighlightFont(font, cText, range)
                }
                // color
                val color = highlight.style().color
                if (color != null) {
                    cText.setSpan(ForegroundColorSpan(parseColor(color, Color.BLACK)), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // strike
                if (highlight.style().strike != null) {
                    cText.setSpan(StrikethroughSpan(), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // underline
                if (highlight.style().underline != null) {
                    cText.setSpan(UnderlineSpan(), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // alignment
                highlight.style().alignment?.let { alignment ->

                    cText.setSpan(
                        when(alignment) {
                            "center" -> AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
                            "right" -> AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL)
                            else -> AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL)
                        },
                        range.start,
                        range.end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // LinkMovementMethod is what routes touches to ClickableSpan. It is set for any
            // highlight with an action, even one without a range.
            if (highlight.action != null) {
                // handle touch events
                view.movementMethod = LinkMovementMethod.getInstance()

                if (context.getDeviceType() == "TV") {
                    handleFocusForTv(label)
                }
            }
        }
    }

    fun setHighlightFont(
        font: Font,
        cText: Spannable,
        range: HighlightRange
    ) {
        font.size?.let {
            // Passing true makes AbsoluteSizeSpan read the size as dip, so it is scaled by screen
            // density.
            cText.setSpan(AbsoluteSizeSpan(it.toFloat().toInt(), true), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        font.weight?.let {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val typeFace = getTypeFace(it, view)
                cText.setSpan(TypefaceSpan(typeFace), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                // Below P only "italic" and "bold" map to a StyleSpan; other weights add no span
                // here.
                var style : Int? = null

                when(it) {
                    "italic" -> {
                        style = Typeface.ITALIC
                    }
                    "bold" -> {
                        style = Typeface.BOLD
                    }
                }
                if (style != null) {
                    cText.setSpan(StyleSpan(style), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    fun setClickableSpan(
        cText: Spannable,
        highlight: Highlight,
        range: HighlightRange
    ) {
        // setSpan throws when the range falls outside the text; that exception is swallowed, so
        // the highlight simply gets no click handling.
        try {
            cText.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        highlight.action?.let {
                            startAction(it)
                        }
                    }

                    // super is not called, so the text keeps the colors from the other spans
                    // instead of the link color. The underline is turned off, and the link and
                    // background colors are made transparent.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.linkColor = Color.parseColor("#00FFFFFF")
                        ds.bgColor = Color.parseColor("#00FFFFFF")
                        ds.isUnderlineText = false
                    }
                },
                range.start,
                range.end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            // handle out of boundaries exception
        }
    }

    /**
     * Uses the weight-aware Typeface.create, which needs API 28. The numeric weights go from 300
     * for light to 700 for bold, and "italic" keeps the regular 400 weight with the italic flag
     * set. Unknown names return the current typeface unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getTypeFace(weight: String, view: TextView): Typeface {
        return when (weight) {
            "light" -> Typeface.create(view.typeface, 300, false)
            "medium" -> Typeface.create(view.typeface, 500, false)
            "semibold" -> Typeface.create(view.typeface, 600, false)
            "bold" -> Typeface.create(view.typeface, 700, false)
            "italic" -> Typeface.create(view.typeface, 400, true)
            else -> view.typeface
        }
    }

    /**
     * The fallback for older APIs, which only has style flags. It approximates light and semibold
     * with the sans-serif-light and sans-serif-medium system families.
     */
    fun getTypeFaceBeforeAndroidP(weight: String, view: TextView) : Typeface {
        return when (weight) {
            "light" -> Typeface.create("sans-serif-light", Typeface.NORMAL)
            "bold" -> Typeface.create(view.typeface, Typeface.BOLD)
            "italic" -> Typeface.create(view.typeface, Typeface.ITALIC)
            "semibold" -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
            else -> view.typeface
        }
    }

    fun computeText(text: String, plan: PLYPlan?) : Spannable {

        // Without a plan every tag becomes "-", so "Only {{PRICE}}" renders as "Only -".
        if (plan == null)
            return SpannableString(removeTags(text))

        val cText = SpannableStringBuilder()

        val filledText = fillProductInfo(text, plan)

        cText.append(filledText)

        return cText
    }

    fun fillProductInfo(text: String?, plan: PLYPlan): String {
        if (text == null) {
            return ""
        }

        // A free trial takes precedence over an introductory price. A plan with neither uses its
        // regular period for {{INTRO_DURATION}}.
        val introductoryDuration = when {
            plan.hasFreeTrial() -> plan.localizedTrialDuration()
            plan.hasIntroductoryPrice() -> plan.localizedIntroductoryDuration()
            else -> plan.localizedPeriod()
        }

        // With a free trial, {{INTRO_PRICE}} becomes the localized "free" string; with neither
        // offer, it becomes the full regular price.
        val introductoryPrice = when {
            plan.hasFreeTrial() -> context.plyString(R.string.ply_price_free)
            plan.hasIntroductoryPrice() -> plan.localizedFullIntroductoryPrice()
            else -> plan.localizedFullPrice()
        }

        // A plan that has no storeProduct is treated like a missing plan, so all tags become "-".
        return if (plan.storeProduct != null) {
            text.replace("{{INTRO_DURATION}}", introductoryDuration)
                .replace("{{INTRO_PRICE}}", introductoryPrice)
                .replace("{{INTRO_AMOUNT}}", plan.localizedIntroductoryPrice())
                .replace("{{INTRO_PERIOD}}", plan.localizedIntroductoryPeriod())
                .replace("{{PRICE}}", plan.localizedFullPrice())
                .replace("{{AMOUNT}}", plan.localizedPrice())
                .replace("{{PERIOD}}", plan.localizedPeriod())
                .replace("{{DAILY_AMOUNT}}", plan.dailyEquivalentPrice())
                .replace("{{WEEKLY_AMOUNT}}", plan.weeklyEquivalentPrice())
                .replace("{{MONTHLY_AMOUNT}}", plan.monthlyEquivalentPrice())
                .replace("{{YEARLY_AMOUNT}}", plan.yearlyEquivalentPrice())
        } else {
            removeTags(text)
        }
    }

    /**
     * Covers the same tag set as fillProductInfo, so no raw {{...}} tag reaches the screen when
     * price data is absent.
     */
    fun removeTags(text: String): String {
        return text.replace("{{INTRO_DURATION}}", "-")
            .replace("{{INTRO_PRICE}}", "-")
            .replace("{{INTRO_AMOUNT}}", "-")
            .replace("{{INTRO_PERIOD}}", "-")
            .replace("{{PRICE}}", "-")
            .replace("{{AMOUNT}}", "-")
            .replace("{{PERIOD}}", "-")
            .replace("{{DAILY_AMOUNT}}", "-")
            .replace("{{WEEKLY_AMOUNT}}", "-")
            .replace("{{MONTHLY_AMOUNT}}", "-")
            .replace("{{YEARLY_AMOUNT}}", "-")
    }
}
