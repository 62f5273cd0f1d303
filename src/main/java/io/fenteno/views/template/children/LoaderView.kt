/*
 * A Label loader that shows a PLYProgressBar sized to the component's min and max bounds and
 * tinted with the style color.
 */
package io.fenteno.views.template.children

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import io.fenteno.views.parseColor
import io.fenteno.views.template.models.Loader
import io.fenteno.views.template.views.PLYProgressBar

internal class LoaderView(override val context: Context) : ChildView<Loader>(context) {

    override val view = PLYProgressBar(context)

    override fun draw() {
        super.draw()
        // Bounds are pushed on every draw, after super.draw has run.
        view.setParams(componentMinWidth, componentMaxWidth, componentMinHeight, componentMaxHeight)

        val color = component.style().color

        // The color is applied only for values like "#FF0000": at least 7 characters and
        // containing '#'. A parse that throws falls back to gray, and with no color the tint stays
        // unchanged.
        if (color != null && color.length >= 7 && color.contains("#")) {
            try {
                val colorStateList = ColorStateList.valueOf(parseColor(color, Color.GRAY))
                view.indeterminateTintList = colorStateList
            } catch (e: Exception) {
                view.indeterminateTintList = ColorStateList.valueOf(Color.GRAY)
            }
        }
    }
}
