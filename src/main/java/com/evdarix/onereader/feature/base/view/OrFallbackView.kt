/*
 * Builds its two children in code, a pop-in and a progress bar, both centred and both hidden at
 * first, and wraps them with this view in a binding. showPopIn is the only shown way to reveal
 * anything, so the view displays nothing until it runs. Callers and showPopIn reach the children
 * and the pop-in's buttons through that binding.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import com.evdarix.onereader.databinding.OrFallbackViewBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.updateVisibility
import com.ldf.elle.view.R

/**
 * Stands in for a reader screen's content while it loads or after it failed: either a progress
 * indicator or an error pop-in with its buttons.
 */
class OrFallbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: OrFallbackViewBinding

    init {
        val popIn = PopInView(context, null)
        val progressBar = ProgressBar(context)
        // Added first, so the progress bar added after it draws on top where the two overlap.
        addView(popIn, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressBar, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        popIn.hide()
        progressBar.hide()
        binding = OrFallbackViewBinding(this, popIn, progressBar)
    }

    /**
     * Shows the pop-in in place of the progress indicator. The main button retries through
     * [listener] and is hidden without one; the secondary button runs [clickListener], which
     * leaves the screen.
     */
    fun showPopIn(
        title: String?,
        message: String?,
        @DrawableRes drawableRes: Int?,
        listener: (() -> Any?)?,
        clickListener: (() -> Any?)?
    ) {
        // Makes this view visible. The show() inside the with block has the pop-in as its
        // innermost receiver, so it reveals the pop-in once its texts and buttons are set.
        show()
        binding.fallbackProgressBar.hide()
        with(binding.fallbackPopinView) {
            setTitle(title)
            setMessage(message)
            setImage(drawableRes)
            binding.mainButton.setText(R.string.or_fallback_retry)
            binding.mainButton.updateVisibility(listener != null)
            // The lambda reads listener only when tapped, so a tap does nothing while listener is
            // null.
            binding.mainButton.setOnClickListener { listener?.invoke() }
            binding.secondaryButton.setText(R.string.or_fallback_close)
            binding.secondaryButton.updateVisibility(clickListener != null)
            binding.secondaryButton.setOnClickListener { clickListener?.invoke() }
            show()
        }
    }
}
