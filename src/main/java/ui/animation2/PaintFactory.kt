/*
 * Each invocation creates a new Paint with anti-aliasing enabled.
 */
package ui.animation2

import android.graphics.Paint

object PaintFactory : () -> Paint {
  override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
