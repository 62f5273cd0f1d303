package overlay

import android.graphics.RectF
import androidx.annotation.ColorInt
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.IconBox

/**
 * An enrichment [box] drawn over page [pageIndex] of a holder: [rect] is the box area in page
 * fractions (x to x + width, y to y + height), filled with [color]; [icon] is drawn in [iconColor].
 */
class BoxOverlay(
    val box: Box,
    val rect: RectF,
    val pageIndex: Int,
    @ColorInt val color: Int,
    val icon: IconBox?,
    @ColorInt val iconColor: Int
)
