/*
 * A ZoomAttacher created in init owns touch handling, the scale limits, the fitting scale type and
 * all listeners, and this class forwards to it. Every change that alters the fit calls
 * attacher.update(): a new drawable, a new frame size, the scale type or fitToWidth. Renderers run
 * on every draw, with a low-quality flag while the attacher animates.
 */
package com.evdarix.onereader.feature.zoom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import app.zoom.SingleTapListener
import app.zoom.ZoomAttacher
import app.zoom.ZoomRenderer
import com.evdarix.onereader.data.product.Box
import zoom.touch.PageEdgeDetector

/**
 * An ImageView whose drawable can be pinched, dragged, flung and double-tapped through its
 * [attacher]. The drawable is fitted into the view (the base matrix), and the user's zoom and pan
 * (the attacher's display matrix) apply on top in view coordinates. After the drawable, each of
 * [renderers] draws over it in that order, then the long-press ripple.
 */
open class ZoomView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
) : ImageView(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /** Null only while the ImageView constructor runs. */
    var attacher: ZoomAttacher? = null
        private set

    val rendererList: MutableList<ZoomRenderer> = ArrayList()

    /**
     * The same list as rendererList, not a copy. Adding through rendererList does not redraw by
     * itself, while removeRenderer does.
     */
    val renderers: List<ZoomRenderer>
        get() = rendererList

    /** The page fills the view width (and scrolls vertically) instead of fitting inside the view. */
    var fitToWidth = false
        set(value) {
            field = value
            // The initial false is stored in the backing field without running this setter, so no
            // update happens during construction.
            attacher?.update()
        }

    /** Width available to the image: the view width without its horizontal padding. */
    val imageWidth: Int
        get() = width - paddingLeft - paddingRight

    /** Height available to the image: the view height without its vertical padding. */
    val imageHeight: Int
        get() = height - paddingTop - paddingBottom

    /**
     * The scale properties assume the attacher exists and throw if they are read during
     * construction.
     */
    var minimumScale: Float
        get() = attacher!!.minScale
        set(value) {
            attacher!!.minScale = value
        }

    var maximumScale: Float
        get() = attacher!!.maxScale
        set(value) {
            attacher!!.maxScale = value
        }

    /** The scale a double tap zooms in to. */
    var mediumScale: Float
        get() = attacher!!.zoomInScale
        set(value) {
            attacher!!.zoomInScale = value
        }

    init {
        // The attacher draws through the image matrix; the requested scale type only chooses
        // how the drawable is fitted.
        super.setScaleType(ScaleType.MATRIX)
        // Until this line the attacher is null, so overrides called from the ImageView constructor
        // fall back to ImageView behaviour.
        attacher = ZoomAttacher(this)
    }

    fun removeRenderer(renderer: ZoomRenderer) {
        rendererList.remove(renderer)
        // postInvalidate also works off the UI thread.
        postInvalidate()
    }

    /** Enables or disables zooming; disabling brings the image back to its fitted scale. */
    fun setZoomable(zoomable: Boolean) {
        attacher?.setZoomable(zoomable)
    }

    internal fun setOnViewDragListener(listener: PageEdgeDetector?) {
        attacher?.edgeDetector = listener
    }

    fun setOnViewTapListener(listener: SingleTapListener?) {
        attacher?.singleTapListener = listener
    }

    /** Taps on an enrichment box of the page (and long presses on an article box) go to [listener]. */
    fun setOnEnrichmentClicked(listener: ((Box) -> Any?)?) {
        attacher?.singleTapCallback = listener
    }

    /** [listener] gets the new zoom scale each time it changes. */
    fun setOnScaleChangeListener(listener: ((Float) -> Any?)?) {
        attacher?.scaleChangeListener = listener
    }

    /**
     * super is not called, so the View's own long-click handling is never set.
     */
    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        attacher?.longClickListener = listener
    }

    override fun setScaleType(scaleType: ScaleType) {
        val zoomAttacher = attacher
        if (zoomAttacher == null) {
            super.setScaleType(scaleType)
        } else {
            // The ImageView itself stays on MATRIX; the requested type is kept on the attacher as
            // the fitting rule.
            zoomAttacher.baseScaleType = scaleType
            zoomAttacher.update()
        }
    }

    /**
     * Reports the requested type, not MATRIX.
     */
    override fun getScaleType(): ScaleType = attacher?.baseScaleType ?: super.getScaleType()

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        attacher?.update()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        // Refits only when the frame really changed, not on every layout pass.
        if (changed) attacher?.update()
        return changed
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once the attacher exists it handles every touch; the ImageView handler is only a
        // fallback.
        return attacher?.onTouch(event) ?: super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val zoomAttacher = attacher ?: return
        val lowQuality = zoomAttacher.isAnimating
        // Iterates over a copy, so a renderer that adds or removes renderers while drawing does
        // not cause a ConcurrentModificationException.
        for (renderer in ArrayList(rendererList)) {
            renderer.render(this, canvas, lowQuality)
        }
        // Drawn last, above the drawable and all renderers.
        zoomAttacher.drawRipple(canvas)
    }

    override fun onDetachedFromWindow() {
        // Cancels any running fling first, so it stops moving the image once the view is detached.
        attacher?.cancelFling()
        super.onDetachedFromWindow()
    }
}
