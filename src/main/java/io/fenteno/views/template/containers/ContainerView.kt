/*
 * Base class for views that hold child components in a ViewGroup. view is exposed as
 * componentView, and children tracks the child FentenoViews. Label refreshes and state changes are
 * passed down through that list, recursing into nested containers.
 */
package io.fenteno.views.template.containers

import android.content.Context
import android.view.View
import android.view.ViewGroup

import io.fenteno.common.getDeviceType
import io.fenteno.ext.ComponentState
import io.fenteno.views.template.PLYViewController
import io.fenteno.views.template.FentenoView
import io.fenteno.views.template.children.LabelView
import io.fenteno.views.template.models.Component

abstract class ContainerView<T: Component>(override val context: Context)
    : FentenoView<T>(context) {

    abstract val view: ViewGroup

    override val componentView: View
        get() = view

    override fun setup(component: T, parent: ViewGroup) {
        super.setup(component, parent)

        // On TV, children may draw outside the bounds and padding, so enlarged focused tiles are
        // not cut off.
        if (getDeviceType(context) == "TV") {
            view.clipChildren = false
            view.clipToPadding = false
        }
    }

    /**
     * When a wrapper container is given, it is added in place of the child's own view, but the
     * child itself is still recorded once. Nested containers are also registered with
     * PLYViewController.
     */
    fun addChild(child: FentenoView<*>, container: ViewGroup? = null) {
        if (child is ContainerView<*>) {
            PLYViewController.addContainer(child)
        }

        if (container != null) {
            view.addView(container)
        } else {
            view.addView(child.componentView)
        }

        if (!children.contains(child)) {
            children.add(child)
        }
    }

    val children = mutableListOf<FentenoView<*>>()

    fun updateLabels() {
        children.forEach { child ->
            if (child is ContainerView<*>) {
                (child as ContainerView<*>).updateLabels()
            } else if (child is LabelView) {
                child.updateText()
            }
        }
    }

    override fun updateState(state: ComponentState) {
        super.updateState(state)

        children.forEach { child ->
            child.updateState(state)
        }
    }
}
