/*
 * Sizes an empty Space widget from a Spacer model's style. Both dimensions are computed, then
 * applied in one LayoutParams.
 */
package io.fenteno.views.template.children

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Space
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.template.models.Spacer

@SuppressLint("ViewConstructor")
internal class SpaceView(override val context: Context) : ChildView<Spacer>(context) {
    override val view = Space(context)

    override fun setup(component: Spacer, parent: ViewGroup) {
        super.setup(component, parent)
        // When size is set, it takes precedence over width and is used for both axes. Otherwise
        // style.width, which may be null, goes to computeWidth.
        val width = component.style().let { style -> style.size?.let {
            view.computeWidth(it)
        } ?: view.computeWidth(style.width) }
        // The same size value that feeds the width also feeds the height, so a sized spacer gets
        // both dimensions from one value.
        val height = component.style().let { style -> style.size?.let {
            view.computeHeight(it)
        } ?: view.computeHeight(style.height) }
        view.layoutParams = ViewGroup.LayoutParams(width, height)
    }

}
