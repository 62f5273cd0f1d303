/*
 * Turns touches on a ZoomView into the matrix the view draws its page with. The view passes its
 * events to onTouch, which feeds the scale detector, the touch tracker (given this attacher in
 * init) and the gesture detector. Pinch, drag, fling and zoom steps change only the user matrix,
 * then go through checkAndDisplayMatrix. That step pulls the page back inside the view, gives the
 * view the base matrix followed by the user matrix, redraws it and reports a changed scale. update
 * must run after the drawable or the view size changes, so the fit is recomputed.
 */
package app.zoom

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.OverScroller
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.zoom.view.ZoomView
import overlay.BoxOverlay
import ui.indicator.RippleAnimator
import zoom.touch.PageEdgeDetector
import zoom.touch.TouchTracker
import kotlin.math.roundToInt

/**
 * Zoom engine of a [ZoomView], on two [Matrix]es: the base matrix fits the drawable into the view
 * (whole page, or page width when the view's fitToWidth is set), and the display matrix holds the
 * user's zoom and pan in view coordinates, scale 1 being the fitted page. Pinches scale around
 * their focus within [minScale]..[maxScale], drags and flings pan within the page bounds, and a
 * double tap toggles between [minScale] and [zoomInScale] (or zooms onto a tapped box).
 */
class ZoomAttacher(zoomView: ZoomView) {

    val view: ZoomView? = zoomView

    /**
     * These scales are in user-matrix units: 1 is the fitted page, so 3 is three times its fitted
     * size.
     */
    var minScale = 1.0f
    var maxScale = 3.0f
    var zoomInScale = 1.75f

    /** Duration of an animated [zoomTo], in milliseconds. */
    var animationDuration = 200L

    /**
     * Used only when the view's fitToWidth is off; any type other than FIT_START, FIT_END or
     * FIT_XY centres the page.
     */
    var baseScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER

    var singleTapCallback: ((Box) -> Any?)? = null
    var singleTapListener: SingleTapListener? = null
    var longClickListener: View.OnLongClickListener? = null
    /**
     * Called from checkAndDisplayMatrix, and only when the scale differs from the last one
     * reported.
     */
    var scaleChangeListener: ((Float) -> Any?)? = null
    internal var edgeDetector: PageEdgeDetector? = null

    /** An article box chosen by a long press is opened through the same callback as tapped boxes. */
    val onArticleBoxClick: ((Box) -> Any?)?
        get() = singleTapCallback

    /**
     * Lazy, so drawRipple can tell whether the animator was ever created and skip drawing when it
     * was not.
     */
    private val rippleLazy = lazy(ZoomStateFactory.instance)
    val rippleAnimator: RippleAnimator
        get() = rippleLazy.value

    /**
     * baseMatrix holds the fit and suppMatrix the user's zoom and pan. getDrawMatrix rebuilds
     * drawMatrix as their product, and values is scratch space for reading matrix entries.
     */
    private val baseMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)
    private var zoomable = true
    /**
     * Starts at 1, the scale of a fresh user matrix, so the first report comes only when the zoom
     * changes.
     */
    private var lastReportedScale = 1.0f

    private val tracker = TouchTracker(zoomView.context)
    private val gestureDetector =
        GestureDetector(zoomView.context, PdfZoomLongPressListener(this, zoomView))
    private val scroller = OverScroller(zoomView.context)
    /**
     * The scroller's last position; each fling frame turns the scroller's absolute position into a
     * step from here.
     */
    private var flingX = 0
    private var flingY = 0
    /**
     * Kept in a field so cancelFling removes the same Runnable from the view's queue.
     */
    private val flingStep = Runnable { stepFling() }

    init {
        // The tracker calls back into this attacher. The double-tap listener is set separately
        // from the long-press listener given to the detector.
        tracker.attacher = this
        gestureDetector.setOnDoubleTapListener(PdfZoomGestureListener(this))
    }

    /** The user's zoom: 1 shows the fitted page. */
    val scale: Float
        get() = getValue(suppMatrix, Matrix.MSCALE_X)

    val translateX: Float
        get() = getValue(suppMatrix, Matrix.MTRANS_X)

    val translateY: Float
        get() = getValue(suppMatrix, Matrix.MTRANS_Y)

    /** The user's zoom and pan, in view coordinates (a copy). */
    val displayMatrix: Matrix
        get() = Matrix(suppMatrix)

    /** The drawable's rectangle on screen, or null without a drawable. */
    val displayRect: RectF?
        get() = mapDrawable(getDrawMatrix())

    /** Left of the fitted page in the view at scale 1. */
    val pageOffsetX: Float
        get() = mapDrawable(baseMatrix)?.left ?: 0f

    /** Top of the fitted page in the view at scale 1. */
    val pageOffsetY: Float
        get() = mapDrawable(baseMatrix)?.top ?: 0f

    /** How much wider than the view the fitted page is (negative when it is narrower). */
    val pageMarginX: Float
        get() = mapDrawable(baseMatrix)?.let { it.width() - imageWidth() } ?: 0f

    /** How much taller than the view the fitted page is (negative when it is shorter). */
    val pageMarginY: Float
        get() = mapDrawable(baseMatrix)?.let { it.height() - imageHeight() } ?: 0f

    /** True while an animated [zoomTo] runs: the renderers may then skip loading tiles. */
    val isAnimating: Boolean
        get() = System.currentTimeMillis() < zoomAnimationEnd

    private var zoomAnimationEnd = 0L

    fun setZoomable(zoomable: Boolean) {
        // update applies the change at once: turning zooming off resets the user's zoom.
        this.zoomable = zoomable
        update()
    }

    /** Refits the drawable after a new drawable or size; the zoom is reset when zooming is off. */
    fun update() {
        // With zooming off, any fling is stopped and the user matrix goes back to scale 1 with no
        // pan.
        if (!zoomable) {
            cancelFling()
            suppMatrix.reset()
        }
        // The fit is recomputed before the bounds check, because the check measures the page
        // through it.
        updateBaseMatrix()
        checkAndDisplayMatrix()
    }

    /** Multiplies the current scale by [deltaScale] around the focus point. */
    fun setScale(deltaScale: Float, focusX: Float, focusY: Float) {
        // The change is relative: 2 then 1.5 gives 3. The bounds check may move the page but never
        // limits the scale, so callers keep it in range, as onScale does.
        suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY)
        checkAndDisplayMatrix()
    }

    fun translate(dx: Float, dy: Float) {
        // A drag past the page edge is undone by the bounds check, so the page stays inside the
        // view.
        suppMatrix.postTranslate(dx, dy)
        checkAndDisplayMatrix()
    }

    /**
     * Zooms to [scale] (kept within [minScale]..[maxScale]) around ([focusX], [focusY]). Animated,
     * the view is then centred on [box] at [progressY] of its height, when a box is given.
     */
    fun zoomTo(scale: Float, focusX: Float, focusY: Float, animate: Boolean, box: BoxOverlay?, progressY: Float?) {
        val v = view ?: return
        // With the defaults, a request for 5 goes to 3 and a request for 0.5 goes to 1.
        val target = scale.coerceIn(minScale, maxScale)
        if (animate) {
            // isAnimating reads this end time; the animator is given the current scale and the
            // target.
            zoomAnimationEnd = System.currentTimeMillis() + animationDuration
            v.post(PdfZoomAnimator(this, this.scale, target, focusX, focusY, box, progressY))
        } else {
            // setScale replaces the whole user matrix: the scale becomes absolute and the pan is
            // dropped, then the bounds check places the page.
            suppMatrix.setScale(target, target, focusX, focusY)
            checkAndDisplayMatrix()
        }
    }

    /** Pinch step: the scale is multiplied by [scaleFactor] but stays within min and max. */
    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        if (!zoomable) return
        val current = scale
        // At 2.5, a factor of 1.5 asks for 3.75, which is capped at 3, so the page is scaled by 3
        // / 2.5 = 1.2.
        val target = (current * scaleFactor).coerceIn(minScale, maxScale)
        // A zero scale would divide by zero; an unchanged target means a limit has been reached
        // and nothing is done.
        if (current > 0f && target != current) {
            setScale(target / current, focusX, focusY)
        }
    }

    /**
     * Drag step. When the page edge is reached in the drag direction (or the whole page width is
     * shown), the parent (the pages list) may take the gesture over to change page.
     */
    fun onDrag(dx: Float, dy: Float) {
        // No panning while a pinch runs, so the two gestures do not both move the matrix.
        if (!zoomable || tracker.scaleDetector.isInProgress) return
        translate(dx, dy)
        val parent = view?.parent ?: return
        val detector = edgeDetector
        // Edge 2 lets the parent take any drag, 0 only a drag with dx of at least 1 px, 1 only one
        // with dx of at most -1 px, and any other value none. Without a detector, the parent may
        // scroll only when the page is not zoomed in.
        val parentMayScroll = if (detector != null) {
            detector.updateEdge()
            when (detector.edge) {
                2 -> true
                0 -> dx >= 1f
                1 -> dx <= -1f
                else -> false
            }
        } else {
            scale <= minScale
        }
        // Set on every drag step, so the parent can take over as soon as the condition holds.
        parent.requestDisallowInterceptTouchEvent(!parentMayScroll)
    }

    /** Fling with velocities already negated by the touch tracker (pixels per second). */
    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float) {
        if (!zoomable) return
        val v = view ?: return
        val rect = displayRect ?: return
        cancelFling()
        val viewWidth = imageWidth()
        val viewHeight = imageHeight()
        // Scroller positions are how far the page extends past the view's left and top edges: a
        // page at left -300 gives scrollX 300.
        val scrollX = (-rect.left).roundToInt()
        val scrollY = (-rect.top).roundToInt()
        // A page 1500 wide in a 1000 px view gives the range 0..500. A page no wider than the view
        // gets a range of only its current position, so it does not move on that axis.
        val maxX = if (viewWidth < rect.width()) (rect.width() - viewWidth).roundToInt() else scrollX
        val minX = if (viewWidth < rect.width()) 0 else scrollX
        val maxY = if (viewHeight < rect.height()) (rect.height() - viewHeight).roundToInt() else scrollY
        val minY = if (viewHeight < rect.height()) 0 else scrollY
        flingX = scrollX
        flingY = scrollY
        if (scrollX != maxX || scrollY != maxY || minX != maxX || minY != maxY) {
            scroller.fling(scrollX, scrollY, velocityX.roundToInt(), velocityY.roundToInt(), minX, maxX, minY, maxY, 0, 0)
            v.postOnAnimation(flingStep)
        }
    }

    fun cancelFling() {
        scroller.forceFinished(true)
        view?.removeCallbacks(flingStep)
    }

    private fun stepFling() {
        // Once the scroller is done the runnable is not posted again; invalidate draws the last
        // position.
        if (scroller.isFinished || !scroller.computeScrollOffset()) {
            view?.invalidate()
            return
        }
        val newX = scroller.currX
        val newY = scroller.currY
        // Scroller positions grow as the page moves left, so the step is negated: going from 300
        // to 340 moves the page by -40.
        suppMatrix.postTranslate((flingX - newX).toFloat(), (flingY - newY).toFloat())
        checkAndDisplayMatrix()
        flingX = newX
        flingY = newY
        // Posted again each frame until the scroller finishes or cancelFling removes it.
        view?.postOnAnimation(flingStep)
    }

    /** Touch events of the view: pinch, drag and fling, then taps, double taps and long presses. */
    fun onTouch(event: MotionEvent): Boolean {
        val v = view ?: return false
        if (!zoomable || v.drawable == null) return false
        // A new touch stops a running fling and keeps the parent from taking the gesture until
        // onDrag decides otherwise.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            v.parent?.requestDisallowInterceptTouchEvent(true)
            cancelFling()
        }
        // The scale detector is fed before the tracker, so its isInProgress state, which onDrag
        // checks, already reflects this event.
        tracker.scaleDetector.onTouchEvent(event)
        tracker.updatePointer(event)
        gestureDetector.onTouchEvent(event)
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true
    }

    fun drawRipple(canvas: Canvas) {
        // Checked without reading the lazy value, so a page that never showed a ripple does not
        // create one here.
        if (!rippleLazy.isInitialized()) return
        val ripple = rippleLazy.value
        if (!ripple.isRunning) return
        canvas.drawOval(ripple.bounds, ripple.fillPaint)
        // The stroke is drawn after the fill, so the outline sits on top.
        canvas.drawOval(ripple.bounds, ripple.strokePaint)
    }

    private fun imageWidth(): Int = view?.imageWidth ?: 0

    private fun imageHeight(): Int = view?.imageHeight ?: 0

    private fun getValue(matrix: Matrix, index: Int): Float {
        // Reuses the shared array instead of allocating on every read.
        matrix.getValues(values)
        return values[index]
    }

    private fun getDrawMatrix(): Matrix {
        // The base matrix comes first, then the user matrix, so zoom and pan act in view
        // coordinates on the fitted page. The same Matrix object is rebuilt on every call.
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        return drawMatrix
    }

    private fun mapDrawable(matrix: Matrix): RectF? {
        val drawable = view?.drawable ?: return null
        // The page in its own pixels, mapped through the given matrix.
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        matrix.mapRect(rect)
        return rect
    }

    private fun updateBaseMatrix() {
        // Reset first, so the fit stays the identity when there is no view, no drawable or no
        // size.
        baseMatrix.reset()
        val v = view ?: return
        val drawable = v.drawable ?: return
        val viewWidth = imageWidth().toFloat()
        val viewHeight = imageHeight().toFloat()
        val drawableWidth = drawable.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || drawableWidth <= 0f || drawableHeight <= 0f) return
        if (v.fitToWidth) {
            // A 540x700 page in a 1080x1920 view gets fit 2 and is 1400 tall, so it moves down
            // (1920 - 1400) / 2 = 260; a taller page stays at the top.
            val fit = viewWidth / drawableWidth
            baseMatrix.postScale(fit, fit)
            // A page shorter than the view is centred vertically.
            baseMatrix.postTranslate(0f, ((viewHeight - drawableHeight * fit) / 2f).coerceAtLeast(0f))
        } else {
            val src = RectF(0f, 0f, drawableWidth, drawableHeight)
            val dst = RectF(0f, 0f, viewWidth, viewHeight)
            val fit = when (baseScaleType) {
                ImageView.ScaleType.FIT_START -> Matrix.ScaleToFit.START
                ImageView.ScaleType.FIT_END -> Matrix.ScaleToFit.END
                ImageView.ScaleType.FIT_XY -> Matrix.ScaleToFit.FILL
                else -> Matrix.ScaleToFit.CENTER
            }
            // setRectToRect keeps the aspect ratio for every mode except FILL.
            baseMatrix.setRectToRect(src, dst, fit)
        }
    }

    /** Keeps the page inside the view (centred along an axis where it is smaller), then shows it. */
    private fun checkAndDisplayMatrix() {
        val v = view ?: return
        val rect = mapDrawable(getDrawMatrix())
        if (rect != null) {
            val viewWidth = imageWidth()
            val viewHeight = imageHeight()
            // In a 1000 px view, a page 800 wide at left 50 moves by (1000 - 800) / 2 - 50 = 50 to
            // be centred. One 1500 wide at left 20 moves by -20, and one at left -600, right 900
            // moves by 100.
            val deltaX = when {
                rect.width() <= viewWidth -> (viewWidth - rect.width()) / 2f - rect.left
                rect.left > 0f -> -rect.left
                rect.right < viewWidth -> viewWidth - rect.right
                else -> 0f
            }
            val deltaY = when {
                rect.height() <= viewHeight -> (viewHeight - rect.height()) / 2f - rect.top
                rect.top > 0f -> -rect.top
                rect.bottom < viewHeight -> viewHeight - rect.bottom
                else -> 0f
            }
            // The correction goes into the user matrix, so the next step starts from a page that
            // is in bounds.
            suppMatrix.postTranslate(deltaX, deltaY)
        }
        // The product is rebuilt after the correction, so the view draws the corrected position.
        v.imageMatrix = getDrawMatrix()
        v.invalidate()
        val current = scale
        if (current != lastReportedScale) {
            lastReportedScale = current
            scaleChangeListener?.invoke(current)
        }
    }
}
