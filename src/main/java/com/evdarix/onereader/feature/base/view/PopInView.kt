/*
 * A compound view that inflates its layout into itself and binds its six children by id in init.
 * Construction fails if any of them is missing. The setters show or hide the illustration, title
 * and message according to whether a value is given, so callers can pass null to drop a part.
 */
package com.evdarix.onereader.feature.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.ldf.elle.view.R
import com.evdarix.onereader.utils.updateVisibility
import databinding.OrPopinViewBinding

@SuppressLint("ViewConstructor")
class PopInView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, DEFAULT_INT_VALUE) {

    /**
     * Assigned once in init; setters rely on construction having succeeded.
     */
    var binding: OrPopinViewBinding

    fun setImage(@DrawableRes drawableResId: Int?) {
        // A null id hides the illustration but keeps whatever image it last showed.
        binding.illustration.updateVisibility(drawableResId != null)
        drawableResId
            ?.let { binding.illustration.setImageResource(it) }
    }

    fun setMessage(message: String?) {
        // Null or empty hides the text view; the text is still assigned, so null clears it.
        binding.message.updateVisibility(message.orEmpty().isNotEmpty())
        binding.message.text = message
    }

    fun setTitle(title: String?) {
        binding.title.updateVisibility(title.orEmpty().isNotEmpty())
        binding.title.text = title
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.or_popin_view, this)
        // Binds the inflated children; the first missing one is reported by its resource name
        var missingId = R.id.popin_card
        var inflatedBinding: OrPopinViewBinding? = null
        // The card is only checked for presence and is not passed to the binding. The fixed order
        // of checks decides which id is named when several are missing.
        if ((ViewBindings.findChildViewById(this, R.id.popin_card) as CardView?) != null) {
            missingId = R.id.popin_illustration
            val illustration = ViewBindings.findChildViewById(this, R.id.popin_illustration) as ImageView?
            if (illustration != null) {
                missingId = R.id.popin_main_button
                val mainButton = ViewBindings.findChildViewById(this, R.id.popin_main_button) as MaterialButton?
                if (mainButton != null) {
                    missingId = R.id.popin_message
                    val message = ViewBindings.findChildViewById(this, R.id.popin_message) as TextView?
                    if (message != null) {
                        missingId = R.id.popin_secondary_button
                        val secondaryButton = ViewBindings.findChildViewById(this, R.id.popin_secondary_button) as MaterialButton?
                        if (secondaryButton != null) {
                            missingId = R.id.popin_title
                            val title = ViewBindings.findChildViewById(this, R.id.popin_title) as TextView?
                            if (title != null) {
                                inflatedBinding = OrPopinViewBinding(this, illustration, mainButton, message, secondaryButton, title)
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" form of the missing id.
        binding = inflatedBinding
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        // The background is applied after binding succeeds, so a failed inflation never reaches
        // it.
        setBackgroundColor(context.getColor(R.color.or_popin_external_background))
    }

    companion object {
        private const val DEFAULT_INT_VALUE = 0
    }
}
