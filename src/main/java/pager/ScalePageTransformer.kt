/*
 * Scales and fades each page according to its offset from the centre, the same way for every kind.
 */
package pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Page transformer of the swipe screens; kind names the screen (10 article pager, 11 gallery),
 * and both use the same transform: a page leaving the centre shrinks to 85 % and fades to half
 * opacity.
 */
class ScalePageTransformer(val kind: Int) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Pages more than one page away are only hidden; their scale is left as it was.
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        val scale = maxOf(MIN_SCALE, 1 - abs(position))
        val verticalMargin = page.height * (1 - scale) / 2
        val horizontalMargin = page.width * (1 - scale) / 2
        // With width 1000, height 2000 and position -0.1, scale is 0.9 and the margins are 100 and
        // 50, so translationX is 0. At position 0.1 it is 100.
        page.translationX = if (position < 0) horizontalMargin - verticalMargin / 2 else horizontalMargin + verticalMargin / 2
        page.scaleX = scale
        page.scaleY = scale
        // Alpha maps scale 0.85 to 1 onto 0.5 to 1, so scale 0.9 gives about 0.67.
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
