/*
 * Holds the drawing state and timing for a touch indicator that is drawn around a point. Calling
 * show records the point, works out fade timestamps, and computes the pixel bounds. Calling
 * startAnimation replaces any running animator with a two-second 0-to-1 animator, driven by
 * listeners that get this object and the cancel callback. Calling cancelAnimation runs the stored
 * cancel action once and tears the animator down.
 */
package ui.indicator

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ArticleTask
import animation.ZoomEndListener
import app.zoom.callbacks.ZoomPageLoader
import kotlin.math.roundToInt
import listeners.ZoomUpdateListener

class RippleAnimator {

  var touchX = 0f
  var touchY = 0f
  var isRunning = false
  var startTime: Long = 0
  var fadeOutStart: Long = 0
  var fadeInEnd: Long = 0
  var stopTime: Long = 0
  var quickMode = false

  var animator: ValueAnimator? = null
  var cancelAction: Runnable? = null
  var onComplete: Runnable? = null

  val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
  val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
  val bounds = RectF()
  // Indicator radius in pixels, computed on first use.
  val radius = lazy { (density * 40f).roundToInt() }
  val dirtyRect = Rect()
  val handler: Handler = Handler(Looper.getMainLooper())
  /**
   * The lazy radius reads this value, so deferring radius lets it see density even though radius
   * is declared earlier.
   */
  val density = Resources.getSystem().displayMetrics.density

  init {
    // The stroke is 8 dp wide, which is 16 px at density 2.
    val strokeWidth = (density * 8).roundToInt()
    fillPaint.isDither = true
    fillPaint.style = Paint.Style.FILL
    fillPaint.color = -0x9B9C9D
    fillPaint.alpha = 130
    fillPaint.strokeWidth = strokeWidth.toFloat()

    strokePaint.isDither = true
    strokePaint.style = Paint.Style.STROKE
    strokePaint.strokeCap = Paint.Cap.BUTT
    strokePaint.strokeJoin = Paint.Join.BEVEL
    strokePaint.color = -0x1
    strokePaint.strokeWidth = strokeWidth.toFloat()
  }

  fun show(x: Float, y: Float) {
    val curTime = System.currentTimeMillis()
    startTime = curTime
    fadeInEnd = startTime + 200
    // Starting at time t, fade-in ends at t+200 and fade-out starts at t+700. In quick mode
    // fade-out starts at t+200, and the stop time follows 300 ms later.
    fadeOutStart = fadeInEnd + if (quickMode) 0 else 500
    stopTime = fadeOutStart + 300
    touchX = x
    touchY = y
    updateBounds((radius.value as Number).toInt())
  }

  fun updateBounds(radius: Int) {
    // With a radius of 80 px, size is 66, so the bounds form a 132 px square centered on the
    // touch.
    val size: Int = (radius * 0.82f).roundToInt()
    val top = touchY - size
    val left = touchX - size
    val right = left + 2 * size
    val bottom = top + 2 * size
    bounds[left, top, right] = bottom
    // The dirty rect is rounded outward so it fully covers the fractional bounds.
    bounds.roundOut(dirtyRect)
  }

  fun startAnimation(running: Boolean, quickly: Boolean, onCancel: ZoomPageLoader?, onComplete: ArticleTask?) {
    isRunning = running
    quickMode = quickly
    // Cancelling before storing the new callbacks makes the previous cancel action run, not the
    // new one.
    cancelAnimation()
    cancelAction = onCancel
    this.onComplete = onComplete

    // With no onCancel, no animator is built, and animator ends up null.
    val newAnimator = onCancel?.let {
      ValueAnimator.ofFloat(0f, 1f).clone()
        .apply {
          duration = 2000
          addUpdateListener(ZoomUpdateListener(2, onCancel, this@RippleAnimator))
          addListener(ZoomEndListener(this@RippleAnimator, onCancel))
        }
    }

    // Full opacity is restored only when running is true.
    if (isRunning) {
      Log.e("a", "isRunning :== $isRunning")
      fillPaint.alpha = 130
      strokePaint.alpha = 255
    }

    animator = newAnimator
    Log.e("a", "mInvalidateAnimation :== $animator")
    animator?.start()
  }

  fun cancelAnimation() {
    if (animator != null) {
      cancelAction?.run()
      cancelAction = null
      val current = animator as ValueAnimator
      // The field is cleared and the listeners are removed before cancel, so cancelling does not
      // trigger the end and update listeners.
      animator = null
      current.removeAllListeners()
      current.removeAllUpdateListeners()
      current.cancel()
    }
  }

}
