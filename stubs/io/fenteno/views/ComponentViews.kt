// Stand-in for the paywall SDK's renderer factory (io.fenteno.views.getComponentView), absent from
// the copy: the renderer view of each template component type, set up in its parent.
package io.fenteno.views

import android.view.View
import android.view.ViewGroup
import io.fenteno.ext.Direction
import io.fenteno.views.template.FentenoView
import io.fenteno.views.template.children.ImageView
import io.fenteno.views.template.children.LabelView
import io.fenteno.views.template.children.LoaderView
import io.fenteno.views.template.children.SeparatorView
import io.fenteno.views.template.children.SpaceView
import io.fenteno.views.template.children.VideoView
import io.fenteno.views.template.containers.CarouselView
import io.fenteno.views.template.containers.FrameView
import io.fenteno.views.template.containers.ScrollContainerView
import io.fenteno.views.template.containers.StackView
import io.fenteno.views.template.models.Carousel
import io.fenteno.views.template.models.Component
import io.fenteno.views.template.models.Frame
import io.fenteno.views.template.models.Image
import io.fenteno.views.template.models.Label
import io.fenteno.views.template.models.Loader
import io.fenteno.views.template.models.Scroll
import io.fenteno.views.template.models.Separator
import io.fenteno.views.template.models.Spacer
import io.fenteno.views.template.models.Stack
import io.fenteno.views.template.models.Video

/** The renderer view for [component], set up in [parent]; null for a type the renderer lacks. */
@Suppress("UNCHECKED_CAST")
fun getComponentView(parent: ViewGroup, component: Component): FentenoView<*>? {
    val context = parent.context
    val view: FentenoView<*> = when (component) {
        is Stack -> StackView(context)
        is Frame -> FrameView(context)
        is Scroll -> ScrollContainerView(context, component.direction ?: Direction.vertical)
        is Carousel -> CarouselView(context)
        is Label -> LabelView(context)
        is Image -> ImageView(context)
        is Spacer -> SpaceView(context)
        is Separator -> SeparatorView(context)
        is Loader -> LoaderView(context)
        is Video -> VideoView(context)
        else -> return null
    }
    (view as FentenoView<Component>).setup(component, parent)
    return view
}

@JvmName("componentViewIn")
fun ViewGroup.getComponentView(component: Component): FentenoView<*>? = getComponentView(this, component)

fun Component.getComponentView(parent: ViewGroup): FentenoView<*>? = getComponentView(parent, this)

fun FentenoView<*>.getComponentView(): View = componentView
