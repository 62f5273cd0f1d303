/*
 * Builds a menu row from XML attributes: label text and colour, an optional icon and tint, which
 * separators show, and whether a switch replaces the icon. The attributes are read once in init,
 * then recycled.
 */
package com.ldf.elle.view.utils.customlayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.hide
import app.util.show
import com.ldf.elle.view.databinding.MenuEntryLayoutBinding
import res.Styleable

class MenuEntry(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    val binding = MenuEntryLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.run {
            val bottomSeparator = this.bottomSeparator
            val topSeparator = this.topSeparator
            val icon = this.icon

            context.obtainStyledAttributes(attrs, Styleable.menuEntryAttrs, 0, 0).apply {
                text.run {
                    setText(getString(3))

                    // Only the default colour of the state list is applied, so any per-state text
                    // colours are dropped.
                    getColorStateList(4)?.let {
                        setTextColor(it.defaultColor)
                    }
                }

                getDrawable(0)?.let {
                    icon.setImageDrawable(it)
                    icon.show()
                }
                getColorStateList(1)?.let {
                    icon.imageTintList = it
                }

                // The default of 3 matches no branch, so when the attribute is unset this code
                // shows no separator; for example, a value of 2 shows both.
                when (getInt(2, 3)) {
                    0 -> { // top
                        topSeparator.show()
                    }
                    1 -> { // bottom
                        bottomSeparator.show()
                    }
                    2 -> { // both
                        topSeparator.show()
                        bottomSeparator.show()
                    }
                }

                // This runs after the icon step, so a switch row hides the icon even when a
                // drawable was given.
                if (getBoolean(5, false)) {
                    icon.hide()
                    menuSwitch.show()
                }

                recycle()
            }
        }
    }

    fun showIcon() {
        binding.apply {
            icon.show()
            progress.hide()
        }
    }

}
