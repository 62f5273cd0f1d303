/*
 * Extension functions for Android views cover visibility switching, layout inflation, clickable
 * links in a TextView, and short animations of alpha, colour, margin, progress and translation.
 * Most animations run for 300 ms, either through the shared animationDuration constant or a
 * literal 300, and share no other state. Completion callbacks are handed to listener classes from
 * the callbacks package, which decide when to call them. translateToTop only animates once the
 * view has a valid layout; otherwise it hands the work to a layout-change listener.
 */
package com.evdarix.onereader.utils

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import callbacks.AnimationEndListener
import callbacks.LinkSpan
import callbacks.MarginAnimation
import callbacks.SwitchAnimatorListener
import callbacks.TranslationLayoutListener
import callbacks.VisibilityAnimatorListener
import com.ldf.elle.view.R

private const val animationDuration = 300L

/**
 * Both values are 0 until the view has been laid out, so callers should read the size after
 * layout.
 */
fun View.getSize(): Size {
    return Size(width, height)
}

fun View.animateAlpha(
    alpha: Float,
    duration: Long = animationDuration
) {
    // ViewPropertyAnimator starts from the current alpha, so a fade already in progress continues
    // smoothly instead of jumping.
    animate()
            .alpha(alpha)
            .setDuration(duration)
            .start()
}

fun View.animateBackgroundTintChange(
    startColor: Int,
    endColor: Int,
    reverse: Boolean
) {
    // reverse swaps the ends: with startColor A, endColor B and reverse true, the tint animates
    // from B to A. Both arguments are colour resource ids resolved through getColor, not ARGB
    // values.
    val colorFrom = if (reverse)
        context.getColor(endColor)
    else
        context.getColor(startColor)
    val colorTo = if (reverse)
        context.getColor(startColor)
    else
        context.getColor(endColor)
    val colorAnimation =
        ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 300
            // ArgbEvaluator yields a packed Int colour on each frame, which is wrapped as a
            // single-state tint list.
            addUpdateListener { animator ->
                this@animateBackgroundTintChange.backgroundTintList =
                    ColorStateList.valueOf(animator.animatedValue as Int)
            }
        }
    colorAnimation.start()
}

fun View.animateBottomMargin(
    bottomMargin: Int,
    duration: Long = animationDuration
) {
    // This is a view Animation run through startAnimation, not a property animator, so the default
    // 300 ms duration must be set before it starts.
    MarginAnimation(
            this,
            bottomMargin
    ).apply {
        setDuration(duration)
    }.run {
        startAnimation(this)
    }
}

fun View.animateEnterAlpha() {
    // The start value is given explicitly, so a view that is partly visible first jumps to alpha 0
    // and then fades in.
    ObjectAnimator.ofFloat(
            this,
            "alpha",
            0F,
            1F
    ).apply {
        duration = animationDuration
        start()
    }
}

fun View.animateExitAlpha() {
    ObjectAnimator.ofFloat(
            this,
            "alpha",
            1F,
            0F
    ).apply {
        duration = animationDuration
        start()
    }
}

fun TextView.animateTextColorChange(
    startColor: Int,
    endColor: Int,
    reverse: Boolean
) {
    // The same swap applies as for the tint: reverse true animates from endColor back to
    // startColor.
    val colorFrom = if (reverse)
        context.getColor(endColor)
    else
        context.getColor(startColor)
    val colorTo = if (reverse)
        context.getColor(startColor)
    else
        context.getColor(endColor)
    val colorAnimation =
        ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 300
            addUpdateListener { animator ->
                this@animateTextColorChange.setTextColor(animator.animatedValue as Int)
            }
        }
    colorAnimation.start()
}

fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    // valueOf reuses the text when it is already a SpannableStringBuilder and copies it otherwise,
    // so the spans can be edited in place.
    val spannableString = SpannableStringBuilder.valueOf(text)
    // getSpans returns a snapshot array, so removing spans inside the loop does not disturb the
    // iteration.
    spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
            .forEach { urlSpan ->
                spannableString.setSpan(
                        LinkSpan(onClicked, urlSpan, 0),
                        spannableString.getSpanStart(urlSpan),
                        spannableString.getSpanEnd(urlSpan),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The original span is removed only after its start and end have been read for the
                // replacement; once it is detached, those lookups return -1.
                spannableString.removeSpan(urlSpan)
            }
    text = spannableString
    // Without LinkMovementMethod, taps are not routed to the clickable spans.
    movementMethod = LinkMovementMethod.getInstance()
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * With attachToRoot false, the inflated view is returned and gets layout params from this parent
 * without being added. With true, LayoutInflater adds the view and returns the parent itself.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

private fun RecyclerView.reduceDragSensitivity() {
    // "z0" is the obfuscated name of RecyclerView's touch slop field
    val field = RecyclerView::class.java.getDeclaredField("z0")
    field.isAccessible = true
    val internalDragSensitivity = field.get(this) as Int
    field.set(this, internalDragSensitivity * 8)
}

fun RecyclerView.reduceDragSensitivityOnce() {
    getTag(R.id.tagRecyclerViewSensitivity)
}

fun ProgressBar.setProgressWithAnimation(newValue: Int) {
    // setProgress with animate=true exists only from API 24 (N). Older devices fall back to an
    // ObjectAnimator.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        setProgress(newValue, true)
    else {
        // Given a single value, ofInt reads the current progress through the getter as the start
        // point. For example, progress 20 with newValue 80 animates from 20 to 80.
        ObjectAnimator.ofInt(
                this,
                "progress",
                newValue
        ).apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.translateFromCurrentPositionToLeftWithAlpha(onAnimationEnd: (() -> Unit)? = null) {
    val alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F)
    // The slide distance is the view's current width. With width 400, translationX goes from 0 to
    // -400 while alpha drops from 1 to 0.
    val translationPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0F, -1f * width)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaPropertyValuesHolder, translationPropertyValuesHolder).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
        addListener(SwitchAnimatorListener(0, onAnimationEnd))
        start()
    }
}

fun View.translateFromCurrentPositionToRightWithAlpha(onAnimationEnd: (() -> Unit)? = null) {
    val alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F)
    // This mirrors the left exit with a positive offset. With width 400, translationX ends at 400.
    val translationPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0F, 1f * width)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaPropertyValuesHolder, translationPropertyValuesHolder).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
        addListener(SwitchAnimatorListener(1, onAnimationEnd))
        start()
    }
}

fun View.translateFromLeftToCurrentPositionWithAlpha() {
    val alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F)
    // The view starts one width to the left and fully transparent, then settles at translation 0
    // with alpha 1.
    val translationPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -1f * width, 0F)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaPropertyValuesHolder, translationPropertyValuesHolder).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
        start()
    }
}

fun View.translateFromLeftToRight(onAnimationEnd: (() -> Unit)? = null) {
    val translationAnimation: Animation = AnimationUtils.loadAnimation(
            context,
            R.anim.or_left_to_right_exit_animation
    ).apply {
        // With fillAfter false, the view snaps back to its laid-out position when the animation
        // ends.
        fillAfter = false
        setAnimationListener(AnimationEndListener(0, onAnimationEnd))
    }
    startAnimation(translationAnimation)
}

fun View.translateFromRightToCurrentPositionWithAlpha() {
    val alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F)
    val translationPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 1f * width, 0F)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaPropertyValuesHolder, translationPropertyValuesHolder).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
        start()
    }
}

fun View.translateFromRightToLeft() {
    val translationAnimation: Animation = AnimationUtils.loadAnimation(
            context,
            R.anim.or_right_to_left_enter_animation
    )
    // The animation is attached and started without calling startAnimation.
    setAnimation(translationAnimation)
    translationAnimation.start()
}

fun View.translateToBottom(
    shouldHide: Boolean,
    onAnimationEnd: (() -> Unit)? = null,
    translationValue: Float = height.toFloat(),
    startValue: Float = 0f,
    onValueChange: ((Float) -> Unit)? = null
) {
    // With one target value, the animator starts from the current translationY. It moves to
    // translationValue when hiding and back to startValue when showing.
    val translationPropertyValuesHolder = ObjectAnimator.ofFloat(this, "translationY", if (shouldHide) translationValue else startValue)
    translationPropertyValuesHolder.addListener(VisibilityAnimatorListener(shouldHide, this, onAnimationEnd))
    translationPropertyValuesHolder.addUpdateListener {
        // animatedValue is a Float here because the animator was built with ofFloat.
        onValueChange?.invoke(it.animatedValue as Float)
    }
    // The view is made visible before the animation starts, so a slide-in is seen from its first
    // frame.
    show()
    translationPropertyValuesHolder
            .apply {
                duration = 300
                start()
            }
}

fun View.translateToTop(
    shouldHide: Boolean,
    translateHeight: Float? = null
) {
    // Height is trusted only after a finished layout with no pending request; otherwise the
    // translation is deferred to the layout listener.
    if (isLaidOut && !isLayoutRequested) {
        ObjectAnimator
            .ofFloat(this, "translationY", if (shouldHide) -1f * (translateHeight
                ?: height.toFloat()) else 0f)
            .apply {
                duration = 300
                start()
            }
        // Hiding leaves visibility untouched, so the view stays VISIBLE but translated off its
        // position.
        if (!shouldHide)
            show()
    } else {
        addOnLayoutChangeListener(TranslationLayoutListener(this, shouldHide, translateHeight))
    }
}

fun View.updateVisibility(shouldShow: Boolean) {
    // Hiding uses GONE, so the view also gives up its layout space.
    if (shouldShow)
        show()
    else
        hide()
}

/**
 * The body of the translation animator's update listener (onValueChange gets the animated value),
 * as ui/animation2/AnimatorUpdateListener (kinds other than 0) calls it.
 */
@Suppress("UNCHECKED_CAST")
fun c(onValueChange: Function1<*, Unit>?, animator: ValueAnimator) {
    (onValueChange as ((Float) -> Unit)?)?.invoke(animator.animatedValue as Float)
}
