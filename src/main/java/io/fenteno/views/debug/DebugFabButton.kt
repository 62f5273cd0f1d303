/*
 * Shows a draggable round debug button that keeps its last snapped position in shared preferences
 * and starts out hidden until it has been placed inside its parent. A touch drags it with the
 * finger and shows a trash bin. Releasing over the bin removes both views, a short tap opens a
 * debug bottom sheet, and any other release snaps the button to the nearer side edge. The debug
 * flag passed to the sheet is kept locally and updated both from the sheet's callback and through
 * `updateDebugState`.
 */
package io.fenteno.views.debug

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.internal.mlkit_vision_face_bundled.eb_2
import io.fenteno.R
import kotlin.math.abs

@SuppressLint("ViewConstructor")
internal class DebugFabButton(
    context: Context,
    val trashBin: DebugTrashBin,
    val dataProvider: () -> DebugData?,
    initialDebugMode: Boolean,
    val onDebugModeChanged: (Boolean) -> Unit
) : AppCompatImageView(context), View.OnTouchListener {

    /**
     * This flag is handed to each newly opened sheet and changed by that sheet's callback or by
     * `updateDebugState`.
     */
    private var isDebugEnabled: Boolean = initialDebugMode
    /**
     * `dX` and `dY` hold the offset from the finger to the view origin, taken on touch down; for
     * example a view at x=100 grabbed at raw x=130 gives dX=-30, so a finger at 200 puts the view
     * at 170.
     */
    private var dX = 0f
    private var dY = 0f
    private var startX = 0f
    private var startY = 0f
    /**
     * Hover animations start only when this flag flips, and its value on release decides between
     * deleting and snapping.
     */
    private var isHoveringDelete = false

    /**
     * At density 2.0 this is 120 px, and the margin is 32 px.
     */
    internal val sizePx = dp(60)
    private val marginPx = dp(16)
    private val PREFS_NAME = "fenteno_debug_prefs"
    private val KEY_X = "fab_pos_x"
    private val KEY_Y = "fab_pos_y"

    /**
     * `setupUI` leaves the view invisible, and only `applyPosition` makes it visible, so the
     * button never appears at an unplaced position.
     */
    init {
        setupUI()
        setOnTouchListener(this)

        // A stored value of -1 means no position was saved, and both coordinates must be present;
        // for a 1080x1920 parent with a 120 px button and a 32 px margin, the default is x=928,
        // y=1768, the bottom-right corner.
        fun applyPosition() {
            val sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val savedX = sharedPrefs.getFloat(KEY_X, -1f)
            val savedY = sharedPrefs.getFloat(KEY_Y, -1f)

            // Use fresh dimensions directly from the parent, not from the
            // view's own measure lifecycle.
            val parentW = parentWidth
            val parentH = parentHeight

            if (savedX >= 0 && savedY >= 0) {
                val maxX = (parentW - sizePx - marginPx).toFloat()
                val maxY = (parentH - sizePx - marginPx).toFloat()

                // Constrain to parent bounds.
                this.x = eb_2.a(savedX, marginPx.toFloat(), maxX)
                this.y = eb_2.a(savedY, marginPx.toFloat(), maxY)
            } else {
                this.x = (parentW - sizePx - marginPx).toFloat()
                this.y = (parentH - sizePx - marginPx).toFloat()
            }

            this.visibility = View.VISIBLE
        }

        // Check if the view has already been laid out and measured.
        if (isLaidOut && !isLayoutRequested) {
            applyPosition()
        } else {
            // The view is not yet laid out. Set up a listener to position it
            // after it's been laid out.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so positioning runs only once and later
                    // layout passes do not undo a drag.
                    v.removeOnLayoutChangeListener(this)
                    // Re-run the same positioning logic now that the view is laid out.
                    applyPosition()
                }
            })
        }
    }

    /**
     * Truncates toward zero, so at density 2.625 the value 60 dp gives 157 px.
     */
    private fun dp(v: Int) = (v * context.resources.displayMetrics.density).toInt()
    /**
     * Returns 0 while the view has no parent.
     */
    private val parentWidth: Int get() = (parent as? View)?.width ?: 0
    private val parentHeight: Int get() = (parent as? View)?.height ?: 0

    private fun isClick(cx: Float, cy: Float): Boolean {
        val slop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        // View positions stand in for finger positions here because the view follows the finger
        // one to one, and both axes must move less than the touch slop.
        return abs(cx - startX) < slop && abs(cy - startY) < slop
    }

    /**
     * The fade-out is not saved, so the stored position survives a deletion.
     */
    private fun performDeleteAnimation(view: View) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300)
            .withEndAction {
                (view.parent as? ViewGroup)?.removeView(view)
                (trashBin.parent as? ViewGroup)?.removeView(trashBin)
            }.start()
        trashBin.animate().scaleX(0f).scaleY(0f).setDuration(300).start()
    }

    private fun setupUI() {
        // Without gravity, x and y place the button from the top-left of the parent.
        layoutParams = FrameLayout.LayoutParams(sizePx, sizePx).apply { gravity = Gravity.NO_GRAVITY }
        visibility = View.INVISIBLE
        val bubbleFill = GradientDrawable().apply {
            shape = GradientDrawable.OVAL; setColor(Color.parseColor("#30F4F4F4"))
        }
        val bubbleGloss = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#70FFFFFF"), Color.TRANSPARENT)
        ).apply { shape = GradientDrawable.OVAL }
        val bubbleStroke = GradientDrawable().apply {
            shape = GradientDrawable.OVAL; setColor(Color.TRANSPARENT)
            setStroke(dp(1), Color.parseColor("#60888888"))
        }
        val layerList = LayerDrawable(arrayOf(bubbleFill, bubbleGloss, bubbleStroke)).apply {
            val insetRight = (sizePx * 0.15f).toInt(); val insetTop = (sizePx * 0.05f).toInt()
            // Only layer 1, the gloss, is inset, which limits it to the upper half; at 120 px that
            // is 18 px on the left and right, 6 px at the top and 60 px at the bottom.
            val insetBottom = (sizePx * 0.5f).toInt(); setLayerInset(1, insetRight, insetTop, insetRight, insetBottom)
        }
        background = layerList
        setImageResource(R.drawable.ply_logo)
        // The outline comes from the oval background, so the elevation shadow is round.
        scaleType = ScaleType.CENTER_INSIDE; elevation = 20f; outlineProvider = ViewOutlineProvider.BACKGROUND
    }

    private fun snapToEdge(view: View) {
        val screenWidth = parentWidth
        // The button's centre picks the side; with a 1080 px parent, a 120 px button and x=400,
        // the centre is 460, which is less than 540, so it snaps to the left margin.
        val finalX =
            if (view.x + view.width / 2 < screenWidth / 2) marginPx.toFloat() else
                (screenWidth - view.width - marginPx).toFloat()
        var finalY = view.y
        val screenHeight = parentHeight

        if (finalY < marginPx) finalY = marginPx.toFloat()
        if (finalY > screenHeight - view.height - marginPx) finalY = (screenHeight - view.height - marginPx).toFloat()

        // The target position is saved before the animation runs, not the position at release.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putFloat(KEY_X, finalX)
            .putFloat(KEY_Y, finalY)
            .apply()

        view.animate().x(finalX).y(finalY).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
    }

    /**
     * Returns true for down, move, up and cancel, so the view consumes the whole gesture.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val rawX = event.rawX;
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dX = view.x - rawX; dY = view.y - rawY; startX = view.x; startY = view.y
                trashBin.show(); view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(100).start()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                view.x = dX + rawX; view.y = dY + rawY
                // The collision check tests the raw finger point, not the button's bounds.
                val trashHit = trashBin.checkCollision(rawX, rawY)
                if (trashHit) {
                    trashBin.activate()
                    if (!isHoveringDelete) {
                        view.animate().alpha(0.5f).scaleX(0.6f).scaleY(0.6f).setDuration(200).start(); isHoveringDelete =
                            true
                    }
                } else {
                    trashBin.deactivate()
                    if (isHoveringDelete) {
                        view.animate().alpha(1.0f).scaleX(0.92f).scaleY(0.92f).setDuration(200).start(); isHoveringDelete =
                            false
                    }
                }
                return true
            }

            // A cancel never opens the sheet, and a release over the bin deletes the button even
            // when it was barely moved.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isHoveringDelete) performDeleteAnimation(view)
                else {
                    view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
                    if (event.action == MotionEvent.ACTION_UP && isClick(
                            view.x,
                            view.y
                        )
                    ) openBottomSheet()
                    else snapToEdge(view)
                }
                // The hover flag is reset here, including after a delete.
                trashBin.hide(); isHoveringDelete = false
                return true
            }
        }
        return false
    }

    private fun openBottomSheet() {
        // Nothing happens unless the context is a FragmentActivity, and the provider is read at
        // this moment so the sheet shows current data.
        val activity = context as? androidx.fragment.app.FragmentActivity ?: return
        val sheet = DebugBottomSheet()

        // Use stored dataProvider to fetch fresh data when opening the sheet
        sheet.setup(dataProvider.invoke(), isDebugEnabled) { newState ->
            isDebugEnabled = newState
            onDebugModeChanged(newState)
        }

        sheet.show(activity.supportFragmentManager, "PLYDebugSheet")
    }

    /**
     * Updates the internal debug state of the FAB button.
     */
    fun updateDebugState(isEnabled: Boolean) {
        // This does not call `onDebugModeChanged`, so an outside change is not reported back, and
        // it takes effect in the next sheet that opens.
        this.isDebugEnabled = isEnabled
    }
}
