/*
 * A button-like frame whose background, label, label colour and spinner tint come from XML
 * attributes. setLoading swaps the label for the spinner and blocks clicks, and setLabel changes
 * the text at run time.
 */
package com.ldf.elle.view.utils.customlayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.util.show
import com.ldf.elle.view.databinding.LayoutRequestButtonBinding
import res.Styleable

class RequestButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val binding = LayoutRequestButtonBinding.inflate(LayoutInflater.from(context), this, true).apply {
        context.obtainStyledAttributes(attrs, Styleable.requestButtonAttrs, 0, 0).apply {
            getColorStateList(0)?.let {
                root.setBackgroundColor(it.defaultColor)
            }

            getColorStateList(3)?.let {
                text.setTextColor(it.defaultColor)
            }

            getColorStateList(1)?.let {
                progressBar.indeterminateTintList = it
            }
            text.text = getString(2)

            recycle()
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the hidden view's space in the layout.
     */
    fun setLoading(loading: Boolean) {
        binding.apply {
            if (loading) {
                // A generated binding has no isClickable, so this sets the RequestButton's own
                // flag, and taps on the frame stop while it is loading.
                isClickable = false
                text.visibility = View.INVISIBLE
                progressBar.show()
            } else {
                isClickable = true
                text.show()
                progressBar.visibility = View.INVISIBLE
            }
        }
    }

    fun setLabel(@StringRes label: Int, @ColorRes color: Int?) {
        binding.apply {
            this.text.text = context.getString(label)
            // A null colour leaves the current text colour unchanged.
            color?.let {
                this.text.setTextColor(context.getColor(it))
            }
        }
    }

}
