/*
 * Replaces ColorDrawable's intrinsic size, which is otherwise -1 on both axes, with the given
 * width and height.
 */
package drawables

import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

/**
 * A plain colour with the size of the page it stands for, so the zoom view lays the page out at
 * its final size before its bitmap arrives.
 */
class PlaceholderDrawable(
    @ColorInt color: Int,
    private val width: Int,
    private val height: Int
) : ColorDrawable(color) {
    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height
}
