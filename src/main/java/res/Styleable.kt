package res

import com.ldf.elle.view.R

/**
 * Attribute arrays of the app's custom views, read with obtainStyledAttributes.
 */
object Styleable {
    /** RequestButton: 0 background, 1 progress tint, 2 label, 3 text colour. */
    val requestButtonAttrs: IntArray get() = R.styleable.RequestButton

    /** MenuEntry: 0 icon, 1 icon tint, 2 separator mode, 3 text, 4 text colour, 5 switch flag. */
    val menuEntryAttrs: IntArray get() = R.styleable.MenuEntry
}
