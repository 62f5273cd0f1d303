/*
 * Builds and drives the Android view for one template component. setup stores the component and
 * its parent, tags the view, wires click, touch and TV focus handling, then calls draw. draw
 * resolves min and max sizes from style strings (plain dp values or percentages of the parent's
 * inner size) and applies padding, alpha, visibility and a background. Each style value falls back
 * to defaultStyle when null. Clicks launch coroutines that hand the action to PLYViewController,
 * and updateState changes the component's state and redraws. setup must run first: component and
 * parent are lateinit, and draw and updateState return early until isSetup is true.
 */
package io.fenteno.views.template

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import io.fenteno.common.getDeviceType
import io.fenteno.ext.ActionType
import io.fenteno.ext.ComponentState
import io.fenteno.views.parseColor
import io.fenteno.views.px
import io.fenteno.views.template.models.Action
import io.fenteno.views.template.models.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.TreeSet
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

/**
 * Acts as its own CoroutineScope, so coroutines from startAction run on the main thread as
 * children of one Job.
 */
abstract class FentenoView<T : Component>(open val context: Context) : CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Supplied by the subclass; setup tags it, gives it an id and attaches the listeners to it.
     */
    abstract val componentView: View
    lateinit var component: T
        private set
    private lateinit var parent: ViewGroup
    var isSetup = false
        private set

    /**
     * Min sizes in pixels; 0 means unset, and applyForView then leaves the view's own minimum
     * alone.
     */
    var componentMinWidth: Int = 0
        private set
    var componentMinHeight: Int = 0
        private set

    /**
     * Picks one of three backgrounds: a gradient when the style has gradient colors, a ripple over
     * a rounded shape when cornerRadius is positive, otherwise a flat color. With no color at all
     * the view's background is left as is.
     */
    fun displayBackground(view: View) {
        val cornerRadius = component.style().cornerRadius ?: component.defaultStyle().cornerRadius
        val _height = component.style().height ?: component.defaultStyle().height
        val backgroundColor = component.style().backgroundColor ?: component.defaultStyle().backgroundColor
        val borderWidth = component.style().borderWidth ?: component.defaultStyle().borderWidth
        val borderColor = component.style().borderColor ?: component.defaultStyle().borderColor
        val backgroundGradient = component.style().backgroundGradient ?: component.defaultStyle().backgroundGradient

        if (backgroundGradient?.colors != null) {
            val gd = GradientDrawable()
            gd.colors = backgroundGradient.colors.map { color -> color.parseColor() }.toIntArray()
            gd.orientation = getGradientOrientation(backgroundGradient.angle)

            // In the gradient case a border is only drawn when corners are rounded; its color
            // falls back to the first gradient color, or to the background color if the list is
            // empty.
            if (cornerRadius != null && cornerRadius > 0) {
                gd.cornerRadius = cornerRadius.px().toFloat()
                gd.setStroke(
                    borderWidth?.let { it.px() } ?: 0,
                    borderColor.parseColor((backgroundGradient.colors.map { color -> color.parseColor() }.toIntArray().firstOrNull() ?: backgroundColor.parseColor()))
                )
            }

            view.background = gd
            // Clips children to the drawable's outline so they don't spill past the rounded
            // corners.
            view.clipToOutline = true
        } else if (cornerRadius != null && cornerRadius > 0) {

            val shape = GradientDrawable()
            shape.cornerRadius = cornerRadius.px().toFloat()

            shape.setColor(ColorStateList.valueOf(backgroundColor.parseColor()))
            shape.setStroke(
                borderWidth?.let { it.px() } ?: 0,
                borderColor.parseColor(backgroundColor.parseColor())
            )

            // The mask is the background color forced fully opaque, so the ripple covers the whole
            // rounded shape even when the background is translucent.
            val mask = GradientDrawable().apply {
                this.cornerRadius = cornerRadius.px().toFloat()
                setColor(ColorStateList.valueOf(ColorUtils.setAlphaComponent(backgroundColor.parseColor(), 255)))
            }

            view.background = RippleDrawable(
                ColorStateList.valueOf(
                    backgroundColor.parseColor()
                ),
                shape,
                mask
            )

            view.clipToOutline = true
        } else backgroundColor?.let { view.setBackgroundColor(it.parseColor()) }
    }

    /**
     * Applies the sizes computed by draw, style padding and alpha to the given view, then its
     * background.
     */
    fun applyForView(view: View) {
        if (componentMinHeight > 0) {
            view.minimumHeight = componentMinHeight
        }
        if (componentMinWidth > 0) {
            view.minimumWidth = componentMinWidth
        }

        // Only start and end padding are set, and the top and bottom are reset to 0; a padding of
        // zero or less leaves the view's padding untouched.
        component.style().padding?.let {
            if (it > 0)
                view.setPaddingRelative(it.px(), 0, it.px(), 0)
        }

        view.alpha = component.style().alpha ?: 1f
        // A fully transparent component is made GONE so it takes no layout space; any other alpha
        // keeps it visible.
        view.visibility = if (view.alpha == 0f) View.GONE else View.VISIBLE

        displayBackground(view)
    }

    /**
     * Filled by draw in pixels alongside the min values; 0 when the style gives none.
     */
    var componentMaxWidth: Int = 0
        private set
    var componentMaxHeight: Int = 0
        private set
    open fun draw() {

        // Without this guard the lateinit component and parent would throw before setup.
        if(!isSetup) return

        // Min and max dimensions

        componentMaxWidth = getProperWidth(component.style().maxWidth ?: "0")
        // Widths may be percentages of the parent's inner width; a missing value becomes "0" and
        // so 0 px.
        componentMinWidth = getProperWidth(component.style().minWidth ?: "0")

        // Heights go straight to getProperDimensions, where a percentage is taken of the parent's
        // inner height.
        componentMaxHeight = getProperDimensions(component.style().maxHeight ?: "0")
        componentMinHeight = getProperDimensions(component.style().minHeight ?: "0")

        applyForView(componentView)
    }

    /**
     * "50%" with a parent measured at 400 px and 20 px padding on each side gives 360 * 0.5 = 180.
     * A string without a numeric prefix before "%" is handed to getProperDimensions. A parent not
     * yet measured yields 0.
     */
    private fun getProperWidth(string: String): Int {
        val widthPercentage = string.substringBefore("%", "").toIntOrNull()
            ?: return getProperDimensions(string)
        val measuredWidth = parent.measuredWidth - parent.paddingLeft - parent.paddingRight
        return if (measuredWidth > 0) (measuredWidth * (widthPercentage / 100f)).roundToInt() else 0
    }

    /**
     * Snaps any angle to the nearest of -90, 0, 90 and 180. For 50 the ceiling is 90 and the floor
     * is 0, and 40 < 50 picks 90 (LEFT_RIGHT). A tie such as 45 picks the lower angle, 0. Angles
     * past either end clamp to 180 or -90.
     */
    fun getGradientOrientation(angle: Float?): GradientDrawable.Orientation {
        if (angle == null) return GradientDrawable.Orientation.TOP_BOTTOM

        val angles = arrayOf(
            -90f, // 270* Right to left
            90f, // 90* Left to right
            0f, // Top to bottom
            180f // Bottom to top
        )

        val orientations = hashMapOf(
            -90f to GradientDrawable.Orientation.RIGHT_LEFT, // Right to left
            90f to GradientDrawable.Orientation.LEFT_RIGHT, // Left to right
            0f to GradientDrawable.Orientation.TOP_BOTTOM, // Top to bottom
            180f to GradientDrawable.Orientation.BOTTOM_TOP, // Bottom to top
        )

        val nextAngle = TreeSet<Float>(angles.toList()).ceiling(angle) ?: 180f
        val previousAngle = TreeSet<Float>(angles.toList()).floor(angle) ?: -90f

        val correctAngle = if (nextAngle - angle < angle - previousAngle)
            nextAngle
        else
            previousAngle

        return orientations[correctAngle] ?: GradientDrawable.Orientation.TOP_BOTTOM
    }

    /**
     * "12" becomes 12 dp in pixels; "25%" of a parent whose inner height is 800 gives 200.
     * Anything else, including a non-numeric prefix before "%", gives 0. The returns inside let
     * leave the whole function.
     */
    fun getProperDimensions(string: String): Int {
        return string.toIntOrNull()?.let { widthAsInt ->
            widthAsInt.px()
        } ?: if (string.contains("%")) {
            string.substring(0, string.indexOf("%")).toIntOrNull()?.let { widthPercentage ->
                val percentage = widthPercentage / 100f
                val measuredHeight =
                    parent.measuredHeight - parent.paddingTop - parent.paddingBottom
                if (measuredHeight > 0) {
                    return (measuredHeight * percentage).roundToInt()
                } else {
                    return 0
                }
            } ?: 0
        } else
            0
    }

    /**
     * Wires input only when the component has an action.
     */
    fun handleAction(component: T) {

        component.action?.let { action ->

            componentView.setOnClickListener {
                // A hidden component does not run its action on click; it only drops back to the
                // normal state.
                if (component.style().alpha == 0f) {
                    updateState(ComponentState.normal)
                } else {
                    startAction(action)
                }
            }

            // Consumes every event, so the action fires only through performClick on ACTION_UP.
            // Hidden or loading components swallow touches. Press highlights unless the component
            // is already selected or highlighted. Cancel undoes only a highlight.
            componentView.setOnTouchListener { view, event ->
                if (component.style().alpha == 0f) return@setOnTouchListener true
                if (component.state == ComponentState.loading) return@setOnTouchListener true

                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        view.performClick()
                    }

                    MotionEvent.ACTION_DOWN ->
                        if (component.state != ComponentState.selected && component.state != ComponentState.highlighted)
                            updateState(ComponentState.highlighted)

                    MotionEvent.ACTION_CANCEL -> {
                        if (component.state == ComponentState.highlighted)
                            updateState(ComponentState.normal)
                    }
                }
                true
            }

            // Marks the component selected at setup when its action targets the plan or
            // presentation the current controller already has selected.
            val selectedPlanId = PLYViewController.current?.selectedPlanId
            val selectedPresentationId = PLYViewController.current?.selectedPresentationId
            if (selectedPlanId != null && action.planVendorId == selectedPlanId
                || selectedPresentationId != null && action.presentationVendorId == selectedPresentationId
            ) {
                updateState(ComponentState.selected)
            }

            if (context.getDeviceType() == "TV") {
                handleFocusForTv(component = component)
            }
        }
    }

    /**
     * Only an explicit false opts out; a null focusable still gets TV focus handling.
     */
    fun handleFocusForTv(component: T) {
        if (component.focusable == false) return

        with(componentView) {
            isFocusable = true
            isFocusableInTouchMode = true

            // Inside with, this is the view's actual parent rather than the stored field; turning
            // off clipToPadding keeps the scaled-up view from being cut off.
            val parent = parent as? ViewGroup
            parent?.clipToPadding = false

            // A focused, visible component grows to 105% and lifts 8 dp; losing focus, or being
            // hidden, restores scale and elevation.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && component.style().alpha != 0f) {
                    animate().scaleX(1.05f).scaleY(1.05f).start()
                    elevation = 8.px().toFloat()
                } else {
                    animate().scaleX(1.0f).scaleY(1.0f).start()
                    elevation = 0f
                }
            }
        }
    }

    /**
     * Order matters: fields are set and isSetup raised before handleAction and draw, which read
     * them.
     */
    open fun setup(component: T, parent: ViewGroup) {
        this.component = component
        this.parent = parent
        componentView.tag = component.type
        isSetup = true

        // Focus starts off; handleFocusForTv turns it back on for TV devices.
        componentView.isFocusableInTouchMode = false
        componentView.isFocusable = false

        // Keeps an existing id and only generates one when none is set.
        if (componentView.id == View.NO_ID) {
            componentView.id = View.generateViewId()
        }

        handleAction(component)
        draw()
    }

    /**
     * A null action type does nothing. Purchase registers this view with the selected state, while
     * restore registers the state it had before loading; both then show loading before calling the
     * controller.
     */
    internal fun startAction(action: Action) = launch {
        action.type?.let { actionType ->
            when (actionType) {
                ActionType.displayPresentation -> PLYViewController.openPresentation(action.presentationVendorId)
                ActionType.promoCode -> PLYViewController.openPromoCode()
                ActionType.login -> PLYViewController.login()
                ActionType.purchase -> {
                    PLYViewController.setViewWithAction(Pair(this@FentenoView, ComponentState.selected))
                    updateState(ComponentState.loading)
                    PLYViewController.onPurchase(productId = action.planVendorId)
                }
                ActionType.restore -> {
                    PLYViewController.setViewWithAction(Pair(this@FentenoView, component.state))
                    updateState(ComponentState.loading)
                    PLYViewController.restore()
                }
                ActionType.navigate -> {
                    PLYViewController.navigate(action)
                }
                ActionType.close -> {
                    PLYViewController.close()
                }
                ActionType.selectPlan -> {
                    // Selection actions pass this component so the controller can apply the plan
                    // or presentation selection to it.
                    component.let {
                        PLYViewController.applySelectedForPlan(
                            component = it,
                            plancode = action.planVendorId
                        )
                    }
                }
                ActionType.selectPresentation -> {
                    component.let {
                        PLYViewController.applySelectedForPresentation(
                            component = it,
                            presentationVendorId = action.presentationVendorId
                        )
                    }
                }
            }
        }
    }

    /**
     * States the component does not support, and calls made before setup, are ignored; otherwise
     * the new state is stored and the view redrawn.
     */
    open fun updateState(state: ComponentState) {
        if (!isSetup || !component.hasState(state)) return
        component.state = state
        draw()
    }
}
