/*
 * Puts a Scroll's single child inside a NestedScrollView for vertical scrolling or a
 * HorizontalScrollView otherwise, chosen once from direction. setup sizes the scroll view from
 * style width and height, defaulting to MATCH_PARENT, hides both scroll bars, then in a posted
 * block turns on fillViewport, builds the child and gives it axis-specific layout params before
 * adding it.
 */
package io.fenteno.views.template.containers

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.core.widget.NestedScrollView
import io.fenteno.ext.Direction
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.getComponentView
import io.fenteno.views.getScreenHeight
import io.fenteno.views.template.FentenoView
import io.fenteno.views.template.models.Component
import io.fenteno.views.template.models.Frame
import io.fenteno.views.template.models.Scroll

internal class ScrollContainerView(
    override val context: Context,
    val direction: Direction
) : ContainerView<Scroll>(context) {

    /**
     * Any direction other than vertical yields a HorizontalScrollView.
     */
    override val view = if (direction == Direction.vertical) NestedScrollView(context, null) else HorizontalScrollView(context)

    fun computeChildLayoutParams(
        vg: ViewGroup,
        component: FentenoView<out Component>
    ): FrameLayout.LayoutParams {
        // Vertical: the child fills the width and its height comes from its style height,
        // defaulting to WRAP_CONTENT, with the screen height passed to computeHeight; horizontal:
        // it wraps its width so it can extend past the viewport, and fills the height.
        return if (view is NestedScrollView) {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                computeHeight(vg, component.component.style().height, ViewGroup.LayoutParams.WRAP_CONTENT, context.getScreenHeight())
            )
        } else {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun setup(
        component: Scroll,
        parent: ViewGroup
    ) {
        super.setup(component, parent)

        view.layoutParams = ViewGroup.LayoutParams(
            computeWidth(view, component.style().width, ViewGroup.LayoutParams.MATCH_PARENT),
            computeHeight(view, component.style().height, ViewGroup.LayoutParams.MATCH_PARENT),
        )

        view.isVerticalScrollBarEnabled = false
        view.isHorizontalScrollBarEnabled = false

        view.post {
            val childView = when {
                view is NestedScrollView -> {
                    (view as NestedScrollView).isFillViewport = true
                    // A missing child is replaced by an empty Frame.
                    getComponentView(view, component.child ?: Frame())
                }
                view is HorizontalScrollView -> {
                    (view as HorizontalScrollView).isFillViewport = true
                    getComponentView(view, component.child ?: Frame())
                }
                else -> null
            }

            val group = childView?.componentView as? ViewGroup

            // A child whose componentView is not a ViewGroup is not added.
            if (childView != null && group != null) {
                group.layoutParams = computeChildLayoutParams(group, childView)
                addChild(childView)
            }
        }
    }
}
