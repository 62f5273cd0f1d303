/*
 * Shows a Carousel component's tiles as a horizontally scrolling RecyclerView that pages one tile
 * at a time through a PagerSnapHelper, with an optional page indicator. setup builds the list.
 * Once the host view has been laid out, it sizes and fills the Adapter and calls drawViewPager to
 * place the list and indicator. The Adapter hands each item to Holder.bind, which builds, sizes
 * and wires that tile's child view. When scrolling settles on a new tile, its plan and
 * presentation are sent to PLYViewController. selectComponent, selectedPlan and
 * selectedPresentation work the other way, scrolling from a component or an id to its tile.
 */
package io.fenteno.views.template.containers

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.PagerSnapHelper

import io.fenteno.common.getDeviceType
import io.fenteno.ext.ComponentState
import io.fenteno.views.computeHeight
import io.fenteno.views.computeWidth
import io.fenteno.views.getComponentView
import io.fenteno.views.parseColor
import io.fenteno.views.px
import io.fenteno.views.template.PLYViewController
import io.fenteno.views.template.PagerIndicator
import io.fenteno.views.template.FentenoView
import io.fenteno.views.template.children.ImageView
import io.fenteno.views.template.children.LabelView
import io.fenteno.views.template.children.VideoView
import io.fenteno.views.template.models.Carousel
import io.fenteno.views.template.models.Component
import io.fenteno.views.template.models.Frame
import io.fenteno.views.template.models.Image
import io.fenteno.views.template.models.Label
import io.fenteno.views.template.models.Stack
import io.fenteno.views.template.models.Video
import io.fenteno.views.template.views.PLYFrameLayout

import kotlinx.coroutines.launch

class CarouselView(override val context: Context) : ContainerView<Carousel>(context) {

    override val view = PLYFrameLayout(context)
    /**
     * Created in setup; because it is lateinit, reading it before setup throws.
     */
    lateinit var viewPager: RecyclerView
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Shared by setup, which attaches it to viewPager, and by the page indicator, so both agree on
     * which tile is current.
     */
    private val snapHelper = PagerSnapHelper()

    override fun draw() {
        super.draw()

        // Applies the min and max bounds computed by the base draw to the host layout.
        view.setParams(componentMinWidth, componentMaxWidth, componentMinHeight, componentMaxHeight)
    }

    /**
     * Expects viewPager to be a child of view already, since the cloned constraint set only covers
     * existing children; setup calls this inside view.post after the items are filled.
     */
    fun drawViewPager(viewPager: RecyclerView, carousel: Carousel) {

        val constraintSet = ConstraintSet()
        constraintSet.clone(view)

        constraintSet.connect(viewPager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(viewPager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(viewPager.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        constraintSet.constrainWidth(viewPager.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(viewPager.id, ViewGroup.LayoutParams.MATCH_PARENT)

        /**
         *  Page Control (Pagination Indicator)
         */
        carousel.pageControl?.let { pagination ->

            val temp = PagerIndicator(context)
            temp.id = View.generateViewId()

            temp.selectedColor = parseColor(pagination.style().selectedColor, Color.WHITE)
            temp.unselectedColor =
                parseColor(pagination.style().unSelectedColor, Color.LTGRAY)

            // With "outside", the indicator sits 10px below the list and the list's bottom is tied
            // to the indicator's top, so the two share the height. Any other value lets the list
            // reach the parent bottom, and the indicator overlays its lower edge.
            if (carousel.pageControlPosition == "outside") {
                constraintSet.connect(
                    temp.id,
                    ConstraintSet.TOP,
                    viewPager.id,
                    ConstraintSet.BOTTOM,
                    10.px()
                )
                constraintSet.connect(viewPager.id, ConstraintSet.BOTTOM, temp.id, ConstraintSet.TOP)
            } else {
                constraintSet.connect(viewPager.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            constraintSet.connect(temp.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(temp.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // In both positions the indicator's bottom sits 10px above the parent bottom.
            constraintSet.connect(
                temp.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                10.px()
            )

            constraintSet.constrainWidth(temp.id, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintSet.constrainHeight(temp.id, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The indicator gets the same list and snap helper so it can read the current page.
            temp.recyclerView = viewPager
            temp.snapHelper = snapHelper
            // Set views
            view.addView(temp)
        } ?: run {
            // No page control
            constraintSet.connect(viewPager.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        // None of the constraints above reach the views until the set is applied.
        constraintSet.applyTo(view)
    }

    override fun setup(component: Carousel, parent: ViewGroup) {
        super.setup(component, parent)

        viewPager = RecyclerView(context, null)
        viewPager.layoutManager = layoutManager
        viewPager.id = View.generateViewId()

        val adapter = Adapter(
            carousel = component,
            childCreated = {
                if (children.contains(it).not()) {
                    // bind runs again whenever a tile is rebound, so this check keeps each child
                    // view listed once in children.
                    children.add(it)
                }
            },
            childClicked = {
                selectComponent(it)
            }
        )

        // Makes flings stop with exactly one tile snapped into place, giving pager-like paging.
        snapHelper.attachToRecyclerView(viewPager)

        viewPager.adapter = adapter

        view.addView(viewPager)
        // Width falls back to MATCH_PARENT and height to WRAP_CONTENT when the style gives none.
        view.layoutParams = ViewGroup.LayoutParams(
            view.computeWidth(component.style().width, ViewGroup.LayoutParams.MATCH_PARENT),
            view.computeHeight(component.style().height, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // Deferred until after layout, because view.width is still 0 before then and
        // containerWidth depends on it.
        view.post {
            // Turning off clipping lets tiles draw into the list's padding, and space becomes each
            // tile's start and end margin.
            component.spaceBetweenTiles?.let {spacing ->
                viewPager.clipChildren = false
                viewPager.clipToPadding = false
                adapter.space = spacing
            }

            // Removes the two side margins from the width. For example, view.width 1000 and
            // spaceBetweenTiles.px() 24 give 952, and 1000 is used when no spacing is set.
            adapter.containerWidth = view.width - (component.spaceBetweenTiles?.px() ?: 0) * 2 //compensate the margins (marginHorizontal)

            // Items are added only here, so the list stays empty until the posted block runs.
            adapter.list.addAll(component.components)
            adapter.notifyDataSetChanged()

            drawViewPager(viewPager, component)
        }

        viewPager.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Only a settled scroll counts; dragging and settling states are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Find out the position of the centered item
                    val snapView = snapHelper.findSnapView(layoutManager) ?: return
                    val position = layoutManager.getPosition(snapView)

                    // lastPosition starts at 0, so settling on the first tile before any other
                    // triggers nothing. Repeated idle events on the same tile are skipped.
                    if (position == lastPosition) return

                    lastPosition = position

                    // Both controller calls run in a coroutine; a position outside the list yields
                    // a null component and null ids.
                    launch {
                        val presentedComponent = component.components.getOrNull(position)

                        val presentationVendorId =
                            presentedComponent?.action?.presentationVendorId
                        PLYViewController.applySelectedForPresentation(
                            presentedComponent,
                            presentationVendorId
                        )

                        val planVendorId = presentedComponent?.action?.planVendorId
                        PLYViewController.applySelectedForPlan(
                            presentedComponent,
                            planVendorId
                        )
                    }
                }
            }
        })
    }

    /**
     * Holds one FrameLayout wrapper per tile; bind rebuilds its content each time the adapter
     * binds it.
     */
    class Holder(
        private val frameLayout: FrameLayout,
        private val carousel: Carousel
    ) : RecyclerView.ViewHolder(frameLayout) {

        fun bind(component: Component,
                 containerWidth: Int,
                 space: Int,
                 childCreated: (FentenoView<*>) -> Unit,
                 childClicked: (Component) -> Unit
        ) {
            val context = frameLayout.context
            // Falls back to a bare LabelView when no view is produced for the component.
            val itemView = getComponentView(frameLayout, component) ?: LabelView(context)
            childCreated(itemView)

            val view = itemView.componentView
            // No tileWidth means the component's own style width is used, with MATCH_PARENT as the
            // default. A positive value is used as is. Zero or a negative value is added to
            // containerWidth, so 952 with -100 gives 852, leaving room for the neighbouring tiles
            // to show.
            val tileWidth = carousel.tileWidth?.let { view.computeWidth(it) }
            val width: Int
            if (tileWidth == null) {
                width = view.computeWidth(component.style().width, ViewGroup.LayoutParams.MATCH_PARENT)
            } else if (tileWidth > 0) {
                width = tileWidth
            } else {
                width = containerWidth + tileWidth
            }
            val height = view.computeHeight(component.style().height, ViewGroup.LayoutParams.MATCH_PARENT)

            val viewLayout = RecyclerView.LayoutParams(width, height)
            // Both margins equal space, the same spacing whose px() was subtracted twice from
            // containerWidth.
            viewLayout.marginStart = space
            viewLayout.marginEnd = space

            frameLayout.layoutParams = viewLayout
            // A recycled wrapper may still hold the previous tile's view, so it is emptied first.
            frameLayout.removeAllViews()
            frameLayout.addView(view)

            val layoutParams = FrameLayout.LayoutParams(width, view.computeHeight(component.style().height, ViewGroup.LayoutParams.MATCH_PARENT))
            view.layoutParams = layoutParams

            // Setup runs after the view is placed in the wrapper, with the wrapper as parent; each
            // cast relies on the view type matching the component type.
            if (itemView is StackView) {
                itemView.setup(component as Stack, frameLayout)
            } else if (itemView is FrameView) {
                itemView.setup(component as Frame, frameLayout)
            } else if (itemView is LabelView) {
                itemView.setup(component as Label, frameLayout)
            } else if (itemView is ImageView) {
                itemView.setup(component as Image, frameLayout)
            } else if (itemView is VideoView) {
                itemView.setup(component as Video, frameLayout)
            }

            val action = component.action

            // On TV, only tiles that have an action and are not marked unfocusable get focus
            // handling. Turning off padding clipping on the wrapper keeps the enlarged tile
            // visible.
            if (getDeviceType(context) == "TV" && action != null && component.focusable != false) {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                (view.parent as? ViewGroup)?.apply {
                    clipToPadding = false
                }

                // Gaining focus enlarges the tile by 5% and raises it, unless the tile is fully
                // transparent. The action is started on every focus change, both gain and loss.
                view.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && component.style().alpha != 0.0f) {
                        view.animate()
                            .scaleX(1.05f)
                            .scaleY(1.05f)
                            .start()

                        view.elevation = 8.px().toFloat()
                    } else {
                        view.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .start()

                        view.elevation = 0F
                    }
                    itemView.startAction(component.action!!)
                }
            }

            action?.let { clickAction ->
                view.setOnClickListener {
                    // A fully transparent tile is reset to normal instead of acting, so it cannot
                    // be triggered.
                    if (component.style().alpha == 0.0f) {
                        itemView.updateState(ComponentState.normal)
                    } else {
                        itemView.startAction(clickAction)
                        // After the action runs, childClicked lets the carousel scroll the clicked
                        // tile into view.
                        childClicked(component)
                    }
                }
            }
        }
    }

    /**
     * list starts empty and is filled in setup's posted block; space and containerWidth stay 0
     * until then.
     */
    class Adapter(val carousel: Carousel, val list: MutableList<Component> = mutableListOf<Component>(),
                  val childCreated: (FentenoView<*>) -> Unit,
                  val childClicked: (Component) -> Unit
    ): RecyclerView.Adapter<Holder>() {
        var space: Int = 0
        var containerWidth: Int = 0

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
                holder.bind(list[position], containerWidth, space, childCreated, childClicked)
        }

        /**
         * Each holder gets a bare FrameLayout; its size and content are set in bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(FrameLayout(parent.context), carousel)
    }

    fun selectComponent(component: Component) {
        // indexOf finds the first equal component, and an unknown one yields -1 and is ignored.
        // scrollToPosition jumps without animation.
        val index = this.component.components.indexOf(component)
        if (index >= 0) {
            viewPager.scrollToPosition(index)
        }
    }

    fun selectedPlan(planId: String) {
        // On TV the carousel does not move to follow plan selection.
        if (getDeviceType(context) == "TV") {
            // plans selection disabled on TV
            return
        }

        this.component.components.forEachIndexed { index, component ->
            if (component.action?.planVendorId == planId) {
                // Called for every tile whose plan id matches, not just the first.
                viewPager.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * Works like selectedPlan, but matches on the presentation id.
     */
    fun selectedPresentation(presentationId: String) {
        if (getDeviceType(context) == "TV") {
            // Presentations selection disabled on TV
            return
        }

        this.component.components.forEachIndexed { index, component ->
            if (component.action?.presentationVendorId == presentationId) {
                viewPager.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * Position of the last settled tile seen by the scroll listener; it starts at the first tile.
     */
    private var lastPosition: Int = 0
}
