/*
 * Turns touch events into drag and fling calls on the attacher, and owns a ScaleGestureDetector
 * wired to ScaleListener for pinch zoom. updatePointer is the entry point: it tracks the active
 * pointer, stores that pointer's index and passes the event to processTouch, which reads
 * coordinates at that index through getEventX and getEventY. attacher must be set before gestures
 * begin, because the drag, fling and scale paths dereference it with !!.
 */
package zoom.touch

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import app.zoom.ZoomAttacher
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

internal class TouchTracker(context: Context) {

    var attacher: ZoomAttacher? = null

    val scaleDetector: ScaleGestureDetector

    private val touchSlop: Float
    private val minFlingVelocity: Float

    private var activePointerId = -1
    /**
     * Index of the active pointer in the current event, set by updatePointer and read by getEventX
     * and getEventY; if processTouch is called on its own, it uses the last stored value.
     */
    private var pointerIndex: Int = 0

    private var lastX = 0f
    private var lastY = 0f
    private var dragging: Boolean = false
    private var velocityTracker: VelocityTracker? = null

    init {

        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        touchSlop = configuration.scaledTouchSlop.toFloat()

        activePointerId = MotionEvent.INVALID_POINTER_ID

        val gestureListener = ScaleListener(this)
        scaleDetector = ScaleGestureDetector(context, gestureListener)
    }

    fun updatePointer(event: MotionEvent) {
        try {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    activePointerId = event.getPointerId(0)
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // The action word carries the index of the lifted pointer in its upper bits,
                    // and the mask and shift pull it out here.
                    val pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr
                            MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    val pointerId = event.getPointerId(pointerIndex)
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new active pointer.
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        activePointerId = event.getPointerId(newPointerIndex)
                        // Restarting the last position at the new pointer keeps the next move's
                        // delta from jumping by the gap between the two fingers.
                        lastX = event.getX(newPointerIndex)
                        lastY = event.getY(newPointerIndex)
                    }
                }
            }
            // With no active pointer the lookup uses id 0; an id missing from the event yields -1,
            // and if getX then throws, the getters fall back to the first pointer.
            val pointerIndex = event.findPointerIndex(
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) activePointerId else 0
            )
            this.pointerIndex = pointerIndex
            this.processTouch(event)
        }
        catch (exception: Exception) {
            // Errors while handling the touch are ignored
        }
    }

    fun getEventY(event: MotionEvent): Float {
        return try {
            event.getY(pointerIndex)
        }
        catch (exception: Exception) {
            event.y
        }
    }

    fun getEventX(event: MotionEvent): Float {
        return try {
            event.getX(pointerIndex)
        }
        catch (exception: Exception) {
            event.x
        }
    }

    fun processTouch(event: MotionEvent) {
        try {
            // The raw action is compared, not the masked one, so pointer-down and pointer-up
            // events match no branch and change nothing here.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(event)
                    lastX = getEventX(event)
                    lastY = getEventY(event)
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = getEventX(event)
                    val y = getEventY(event)
                    val dx = x - lastX
                    val dy = y - lastY
                    if (!dragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                    }
                    // lastX and lastY stay at the down point until dragging starts, so the first
                    // onDrag gets the whole distance: with a slop of 8, a move of (3, 4) measures
                    // 5 and is ignored, while (6, 8) measures 10 and passes dx 6, dy 8.
                    if (dragging) {
                        attacher!!.onDrag(dx, dy)
                        lastX = x
                        lastY = y
                        velocityTracker?.addMovement(event)
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.recycle()
                    velocityTracker = null
                }
                MotionEvent.ACTION_UP -> {
                    if (dragging && velocityTracker != null) {
                        lastX = getEventX(event)
                        lastY = getEventY(event)

                        // Compute velocity in pixels per second
                        velocityTracker!!.addMovement(event)
                        velocityTracker!!.computeCurrentVelocity(1000)
                        val vX = velocityTracker!!.xVelocity
                        val vY = velocityTracker!!.yVelocity

                        // If the velocity reaches minFlingVelocity, perform a fling
                        if (max(abs(vX), abs(vY)) >= minFlingVelocity) {
                            // With a minimum of 50, velocities of (-1500, 200) pass because 1500 ≥
                            // 50, and onFling receives the release point with 1500 and -200.
                            attacher!!.onFling(
                                lastX,
                                lastY,
                                -vX,
                                -vY
                            )
                        }
                    }
                    // The tracker is recycled on every release, whether or not a fling was sent,
                    // and a new one is obtained on the next down.
                    velocityTracker?.recycle()
                    velocityTracker = null
                }
            }
        }
        catch (exception: Exception) {
            // Errors while handling the touch are ignored
        }

    }
}
