/*
 * Builds a linear stack from a Stack model: setup sizes the layout, picks vertical or horizontal
 * orientation from the model type and sets gravity from the style alignments, then defers child
 * creation with post. displayChildren wraps each child view in its own FrameLayout and registers
 * it with addChild. It gives the wrapper LinearLayout params that either fix its size along the
 * stack axis or give it weight 1 to fill the remaining space. The child view inside gets
 * FrameLayout params with its own gravity. Whether a child fills the remaining space depends on
 * how many siblings lack a size along that axis and on the stack's alignment.
 */
package io.fenteno.views.template.containers

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.fenteno.common.getDeviceType
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.getComponentView
import io.fenteno.views.template.models.Carousel
import io.fenteno.views.template.models.Component
import io.fenteno.views.template.models.Frame
import io.fenteno.views.template.models.Image
import io.fenteno.views.template.models.Separator
import io.fenteno.views.template.models.Spacer
import io.fenteno.views.template.models.Stack
import io.fenteno.views.template.views.PLYStackLayout

internal class StackView(override val context: Context) : ContainerView<Stack>(context) {

    override val view: PLYStackLayout = PLYStackLayout(context)

    override fun setup(component: Stack, parent: ViewGroup) {
        super.setup(component, parent)
        view.setParams(
            minWidth = componentMinWidth,
            maxWidth = componentMaxWidth,
            minHeight = componentMinHeight,
            maxHeight = componentMaxHeight
        )
        // Only the type "vstack" gives a vertical stack; any other type value yields a horizontal
        // one.
        view.orientation = if (component.type == "vstack") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL

        if (view.orientation == LinearLayout.VERTICAL) {
            view.tag = "vstack"
        } else {
            view.tag = "hstack"
        }

        // A missing or unknown hAlign uses Gravity.CENTER for a vstack and Gravity.START
        // otherwise.
        val hGravity = when (component.style().hAlign) {
            "leading" -> Gravity.START
            "center", "middle" -> Gravity.CENTER_HORIZONTAL
            "trailing" -> Gravity.END
            else -> {
                if (component.type == "vstack") Gravity.CENTER else Gravity.START
            }
        }

        val vGravity = when (component.style().vAlign) {
            "top" -> Gravity.TOP
            "center", "middle" -> Gravity.CENTER_VERTICAL
            "bottom" -> Gravity.BOTTOM
            else -> {
                // A missing or unknown vAlign uses Gravity.CENTER for an hstack and Gravity.START
                // otherwise.
                if (component.type == "hstack") Gravity.CENTER else Gravity.START
            }
        }

        // The two axis flags are merged into one gravity value, and the next two calls also set
        // each axis separately.
        view.gravity = hGravity.xor(vGravity)
        view.setHorizontalGravity(hGravity)
        view.setVerticalGravity(vGravity)

        // Children are built on a later pass of the UI message queue, after setup has returned and
        // the view's params are set.
        view.post {
            displayChildren(component)
        }
    }

    /**
     * Returns true if the view should take the remaining space vertically.
     * It should be done if the view has no height and it is the only child without height,
     * an image, a carousel, a spacer or a frame starting with an image,
     * unless the stack is vertically centered.
     */
    private fun shouldTakeRemainingSpaceVertically(component: Component, numberOfChildWithHeight: Int): Boolean {
        // The count passed in is the number of children without a height, as computed in
        // displayChildren. Example: a vstack with vAlign "top" holds a text with a height and an
        // image without one, so the count is 1. The image then returns true and takes the leftover
        // height.
        return (numberOfChildWithHeight == 1 ||
            component is Image ||
            (component is Spacer && !component.hasHeight()) ||
            (component is Carousel) ||
            (component is Frame && component.components?.firstOrNull() is Image)) &&
            !component.hasHeight() &&
            this.component.style().vAlign != "center" &&
            this.component.style().vAlign != "middle"
    }

    /**
     * Returns true if the view should take the remaining space horizontally.
     * It should be done if the view has no width and it is the only child without width,
     * unless the stack is horizontally centered.
     */
    private fun takeRemainingSpaceHorizontally(component: Component, numberOfChildWithWidth: Int): Boolean {
        // The child fills the width only when exactly one child lacks a width, this child has no
        // width, and the stack is not horizontally centered.
        return numberOfChildWithWidth == 1 &&
            !component.hasWidth() &&
            this.component.style().hAlign != "center" &&
            this.component.style().hAlign != "middle"
    }

    private fun adjustLayoutParamsHorizontally(child: Component, childView: View, container: FrameLayout, numberOfChildWithWidth: Int) {
        val weight: Float

        // Width 0 with weight 1 lets the LinearLayout give this wrapper the leftover width.
        // Otherwise the width comes from the style.
        val width = if (takeRemainingSpaceHorizontally(child, numberOfChildWithWidth)) {
            weight = 1f
            0
        } else {
            weight = 0f
            container.computeWidth(child.style().width)
        }

        container.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, weight)

        // A separator is returned at this point, so only its wrapper is sized and its own view
        // params are left as they are.
        if (child is Separator) return

        // Inside a weighted wrapper, a child without a width matches the wrapper. Otherwise it
        // wraps its content, and its height defaults to the full wrapper height.
        childView.layoutParams = FrameLayout.LayoutParams(
            container.computeWidth(child.style().width, if (weight == 1f) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT),
            container.computeHeight(child.style().height, ViewGroup.LayoutParams.MATCH_PARENT),
            getGravityOfComponent(child)
        )
    }

    private fun adjustLayoutParamsVertical(child: Component, childView: View, container: FrameLayout, numberOfChildWithHeight: Int) {
        var weight = 0f
        // A weighted wrapper gets height 0, so the LinearLayout hands it the vertical space left
        // after the fixed-height siblings.
        val height = if (shouldTakeRemainingSpaceVertically(child, numberOfChildWithHeight)) {
            // The child has priority to take all remaining space of the vertical stack
            weight = 1f
            0
        } else {
            container.computeHeight(child.style().height)
        }

        container.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height,
            weight
        )

        if (child is Separator) return

        // The child's params are set on a later pass, after the wrapper has received its new
        // LinearLayout params.
        container.post {
            // A child with no style height that fills the remaining space matches the wrapper. Any
            // other child computes its height from its own view.
            val computedHeight = if (child.style().height == null &&
                shouldTakeRemainingSpaceVertically(child, numberOfChildWithHeight)
            ) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                childView.computeHeight(child.style().height)
            }

            childView.layoutParams = FrameLayout.LayoutParams(
                container.computeWidth(child.style().width, ViewGroup.LayoutParams.MATCH_PARENT),
                computedHeight,
                getGravityOfComponent(child)
            )
        }
    }

    /**
     * A child with a missing or unknown alignment is centered on that axis, so with neither set it
     * sits in the middle of its wrapper.
     */
    private fun getGravityOfComponent(component: Component): Int {
        val hGravity = when (component.style().hAlign) {
            "leading" -> Gravity.START
            "center", "middle" -> Gravity.CENTER_HORIZONTAL
            "trailing" -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }

        val vGravity = when (component.style().vAlign) {
            "top" -> Gravity.TOP
            "center", "middle" -> Gravity.CENTER_VERTICAL
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }

        return hGravity.xor(vGravity)
    }

    /**
     * If the stack has no components list, nothing is added.
     */
    private fun displayChildren(stack: Stack) {
        stack.components?.forEach { childComponent ->
            val container = FrameLayout(this.context)
            // Each wrapper gets a fresh view id.
            container.id = View.generateViewId()

            // When no view comes back for a component, that component is skipped and gets no
            // wrapper in the stack.
            val childView = container.getComponentView(childComponent)
            childView?.let {
                // -1 is View.NO_ID, so only views without an id are given a generated one.
                if (it.getComponentView().id == -1) {
                    it.getComponentView().id = View.generateViewId()
                }

                if (context.getDeviceType() == "TV" && childComponent !is Image) {
                    // On TV, children of the stack other than images are not clipped
                    container.clipChildren = false
                }

                // The child takes the stack's state before it is attached to the wrapper and
                // registered.
                it.updateState(stack.state)
                container.addView(it.getComponentView())
                addChild(it, container)

                if (view.orientation == LinearLayout.VERTICAL) {
                    // The sibling count covers every component of the stack, including this one,
                    // and is recomputed for each child.
                    adjustLayoutParamsVertical(childComponent, it.getComponentView(), container, stack.components?.count { c -> !c.hasHeight() } ?: 0)
                } else {
                    adjustLayoutParamsHorizontally(childComponent, it.getComponentView(), container, stack.components?.count { c -> !c.hasWidth() } ?: 0)
                }

                // The wrapper's existing params are reused. Only weight and the main-axis size are
                // rewritten with the same rule the adjust methods apply, so the other fields they
                // set are kept.
                if (view.orientation == LinearLayout.VERTICAL) {
                    val currentParams = container.layoutParams as LinearLayout.LayoutParams

                    val shouldHaveWeight = shouldTakeRemainingSpaceVertically(childComponent, stack.components?.count { c -> !c.hasHeight() } ?: 0)

                    // A child of a vertical stack that should take the remaining space
                    // expands with a weight instead of a fixed height.
                    val weight = if (shouldHaveWeight) 1f else 0f
                    // A non-weighted wrapper keeps its style height, computed against the wrapper
                    // itself.
                    val height = if (shouldHaveWeight) 0 else container.computeHeight(childComponent.style().height)

                    currentParams.weight = weight
                    currentParams.height = height
                    container.layoutParams = currentParams
                } else {
                    val currentParams = container.layoutParams as LinearLayout.LayoutParams
                    val shouldHaveWeight = takeRemainingSpaceHorizontally(childComponent, stack.components?.count { c -> !c.hasWidth() } ?: 0)

                    // A child of a horizontal stack that should take the remaining space
                    // expands with a weight instead of a fixed width.
                    val weight = if (shouldHaveWeight) 1f else 0f
                    // A non-weighted wrapper keeps its style width. For example, in an hstack with
                    // two children lacking a width, the count is 2, so neither child is weighted.
                    val width = if (shouldHaveWeight) 0 else container.computeWidth(childComponent.style().width)

                    currentParams.weight = weight
                    currentParams.width = width
                    container.layoutParams = currentParams
                }
            }
        }
    }
}
