/*
 * Stacks a Frame's children in one constraint-based layout, pinning each to the frame's edges by
 * its alignment and sizing it from its style. setup builds the children in a posted block, giving
 * each an ID, adding it and recording its constraints, minimum size and alpha in one ConstraintSet
 * applied at the end. draw reapplies alpha by pairing each component's index with the child at
 * that position, so it relies on children being added in component order.
 */
package io.fenteno.views.template.containers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import io.fenteno.common.getDeviceType
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.getComponentView
import io.fenteno.views.template.FentenoView
import io.fenteno.views.template.models.Component
import io.fenteno.views.template.models.Frame
import io.fenteno.views.template.models.Image
import io.fenteno.views.template.models.Video

internal class FrameView(override val context: Context) : ContainerView<Frame>(context) {

    override val view = io.fenteno.views.template.views.PLYFrameLayout(context)

    /**
     * Extension on ConstraintSet so the connect and constrain calls edit the set being built.
     * Width falls back from style width to maxWidth, height from height to maxHeight. Leading or
     * top pins one edge; center or middle pins both so the child sits between them.
     */
    fun ConstraintSet.applyConstraintsToChild(
        layout: View,
        component: Component,
    ) {

        // horizontal alignment
        when(component.style().hAlign) {
            "leading" -> {
                connect(layout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constrainWidth(layout.id, computeWidth(view = layout, component.style().width ?: component.style().maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            "trailing" -> {
                connect(layout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constrainWidth(layout.id, computeWidth(view = layout, component.style().width ?: component.style().maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            "center", "middle" -> {
                connect(layout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(layout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constrainWidth(layout.id, computeWidth(view = layout, component.style().width ?: component.style().maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            else -> {
                connect(layout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(layout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                // With no alignment the child is pinned to both sides, and its default width is 0
                // (match constraint, filling the space between them) when the frame itself, not
                // the child, has a style width or a laid-out width above 0; otherwise it wraps its
                // content.
                constrainWidth(layout.id, computeWidth(view = layout, component.style().width ?: component.style().maxWidth, if ( this@FrameView.component.style().width != null || this@FrameView.view.width > 0 ) 0 else ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }

        // vertical alignment
        when(component.style().vAlign) {
            "top" -> {
                connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                // Top and bottom alignment default to WRAP_CONTENT and pass the frame's current
                // measured height to computeHeight.
                constrainHeight(layout.id, computeHeight(view = layout,component.style().height ?: component.style().maxHeight, ViewGroup.LayoutParams.WRAP_CONTENT, this@FrameView.view.measuredHeight))
            }
            "bottom" -> {
                connect(layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constrainHeight(layout.id, computeHeight(view = layout, component.style().height ?: component.style().maxHeight, ViewGroup.LayoutParams.WRAP_CONTENT, this@FrameView.view.measuredHeight))
            }
            "center", "middle" -> {
                connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                // Centered children take their default from getDefaultHeightForView, so an
                // ImageView or LinearLayout stretches between top and bottom while other views
                // wrap.
                constrainHeight(layout.id, computeHeight(view = layout, component.style().height ?: component.style().maxHeight, getDefaultHeightForView(layout), this@FrameView.view.measuredHeight))
            }
            else -> {
                connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                // Unaligned children default to 0 for every view type when the frame has a style
                // height, else to the per-view default.
                constrainHeight(layout.id, computeHeight(view = layout, component.style().height ?: component.style().maxHeight, if ( this@FrameView.component.style().height != null ) 0 else getDefaultHeightForView(layout), this@FrameView.view.measuredHeight))
            }
        }
    }

    override fun draw() {
        super.draw()
        // Alpha is set inside a posted block on a clone of the current constraints, so the other
        // constraints set in setup survive the applyTo below.
        view.post {
            val constraintSet = ConstraintSet()
            constraintSet.clone(view)

            // Apply alpha to each child
            component.components?.forEachIndexed { index, it ->
                // Find the child view
                val child = view.getChildAt(index)

                // Children that are not FentenoView are skipped; the alpha goes on the inner
                // componentView's ID, the same ID setup constrained.
                if (child != null && child is FentenoView<*>) {
                    val componentView = child.componentView
                    // A missing alpha means fully opaque.
                    constraintSet.getConstraint(componentView.id).propertySet.alpha = it.style().alpha ?: 1f
                }

            }
            constraintSet.applyTo(view)
        }
    }

    /**
     * Returns 0, which ConstraintSet treats as match constraint, for ImageView and LinearLayout,
     * and WRAP_CONTENT for any other view; the parameter shadows the frame's own view property.
     */
    fun getDefaultHeightForView(view: View): Int {
        return when(view) {
            is ImageView,
            is LinearLayout -> 0
            else -> ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun setup(
        component: Frame,
        parent: ViewGroup
    ) {
        super.setup(component, parent)

        // Clip children when the frame starts with an image (on TV) or a video
        val deviceType = context.getDeviceType()
        // A null or empty list skips both checks. Images
        // clip only on TV, while videos clip on every device.
        if (deviceType == "TV" && component.components?.firstOrNull() is Image) {
            view.clipChildren = true
        } else if (component.components?.firstOrNull() is Video) {
            view.clipChildren = true
        }

        view.setParams(componentMinWidth, componentMaxWidth, componentMinHeight, componentMaxHeight)

        // Add children
        view.post {
            val constraintSet = ConstraintSet()
            constraintSet.clone(view)

            component.components?.forEachIndexed { index, it ->
                getComponentView(view, it)?.let { v ->

                    // Assign an ID to the child view
                    if (v.componentView.id == View.NO_ID) {
                        // ConstraintSet keys constraints by view ID, so a child without one could
                        // not be constrained; existing IDs are kept.
                        v.componentView.id = View.generateViewId()
                    }
                    addChild(v)

                    // Apply constraints for child
                    constraintSet.applyConstraintsToChild(v.componentView, it)

                    // Keep the child's minimum size
                    val minWidth = v.componentView.minimumWidth
                    val minHeight = v.componentView.minimumHeight

                    constraintSet.getConstraint(v.componentView.id).layout.widthMin = minWidth
                    constraintSet.getConstraint(v.componentView.id).layout.heightMin = minHeight

                    constraintSet.getConstraint(v.componentView.id).propertySet.alpha = it.style().alpha ?: 1f
                }
            }
            constraintSet.applyTo(view)
        }
    }
}
