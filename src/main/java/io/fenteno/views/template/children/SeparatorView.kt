/*
 * Builds a thin line view from a Separator model and sizes it for its orientation. Thickness sets
 * the short side, and the style's width or height sets the long side. The style's color, when
 * present, becomes the background.
 */
package io.fenteno.views.template.children

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.parseColor
import io.fenteno.views.px
import io.fenteno.views.template.models.Separator
import io.fenteno.views.template.views.PLYSeparator

@SuppressLint("ViewConstructor")
internal class SeparatorView(override val context: Context) : ChildView<Separator>(context) {
    override val view = PLYSeparator(context)

    override fun setup(component: Separator, parent: ViewGroup) {
        super.setup(component, parent)

        val thickness = component.style().thickness
        // Only an explicit false takes the vertical branch. A null isHorizontal falls through to
        // the horizontal case.
        if (component.isHorizontal == false) {
            // With no thickness in the style, the line falls back to 1.px() across its short side.
            val width = thickness?.px() ?: 1.px()
            // The long side defaults to MATCH_PARENT, both when the style has no height and as the
            // fallback passed to computeHeight.
            val height = component.style().height?.let { view.computeHeight(it, ViewGroup.LayoutParams.MATCH_PARENT) } ?: ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = ViewGroup.LayoutParams(width, height)
        } else {
            val width = component.style().width?.let { view.computeWidth(it, ViewGroup.LayoutParams.MATCH_PARENT) } ?: ViewGroup.LayoutParams.MATCH_PARENT
            val height = thickness?.px() ?: 1.px()
            view.layoutParams = ViewGroup.LayoutParams(width, height)
        }

        // With no color in the style, no background is set here.
        component.style().color?.let {
            view.setBackgroundColor(it.parseColor())
        }
    }
}
