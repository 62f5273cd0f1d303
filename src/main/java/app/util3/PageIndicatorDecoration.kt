/*
 * Draws a row of page dots over a paging RecyclerView, one dot per adapter item, inside a strip
 * reserved below each item. getItemOffsets reserves that strip. onDrawOver first paints every dot
 * in dotColor, then paints a larger dot in selectedColor at the first visible item's position.
 * That dot slides toward the next one as the item scrolls left. The adapter must be set and the
 * layout manager must be a LinearLayoutManager, or drawing throws.
 */
package app.util3

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

internal class PageIndicatorDecoration : RecyclerView.ItemDecoration() {

    companion object {

        /**
         * Read once from the system display metrics, so the sizes below are dp values converted to
         * pixels.
         */
        private val density = Resources.getSystem().displayMetrics.density
    }

    private val bottomSpacing = (density * 16).toInt()
    private val dotSize: Float = density * 8
    private val dotSpacing: Float = density * 7

    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * Subtracted from the dots' vertical position, so a positive value raises the indicator by
     * that many pixels.
     */
    var scrollOffset = 0f
    /**
     * ARGB ints: -0x22000000 equals 0xDE000000, mostly opaque black, while 0x33000000 is mostly
     * transparent black.
     */
    var selectedColor = -0x22000000
    var dotColor = 0x33000000

    private val paint = Paint().apply {
        strokeWidth = dotSize
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Gives each item bottomSpacing pixels of empty space below it, which is where the dots
        // are drawn.
        outRect.bottom = bottomSpacing
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent)

        val itemCount = parent.adapter!!.itemCount

        // center dots on the screen horizontally
        val totalLength = dotSize * itemCount
        // There is one gap fewer than there are dots, and max keeps the gap count at zero for an
        // empty adapter. For 3 items at density 2 this gives 48 + 28 = 76 px.
        val paddingBetweenItems = max(0, itemCount - 1) * dotSpacing
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // Continuing the example with a parent 1080 px wide: (1080 - 76) / 2 = 502 px.
        var indicatorStartX = (parent.width - indicatorTotalWidth) / 2F

        // center vertically in the allotted space
        val indicatorPosY = parent.height - bottomSpacing / 2F - scrollOffset

        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount)

        val layoutManager = parent.layoutManager as LinearLayoutManager
        val activePosition: Int = layoutManager.findFirstVisibleItemPosition()
        // With no visible item, for example an empty list, only the inactive dots are drawn.
        if (activePosition == RecyclerView.NO_POSITION) return

        // find offset of active page (if the user is scrolling)
        val activeChild: View = layoutManager.findViewByPosition(activePosition)!!
        val left = activeChild.left
        val width = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = interpolator.getInterpolation(left * -1 / width.toFloat())

        // progress is 0 when the active item is aligned and approaches 1 as its left edge nears
        // -width. For example, left -270 with width 1080 gives 0.25 before interpolation.
        drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }

    private fun drawInactiveDots(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {

        // Copied into a var because Kotlin parameters cannot be reassigned.
        var indicatorStartX1 = indicatorStartX
        // width of item indicator including padding
        val itemWidth = dotSize + dotSpacing

        paint.color = dotColor
        for (i in 0 until itemCount) {
            c.drawCircle(
                indicatorStartX1, indicatorPosY, dotSize / 2F,
                paint
            )
            // Each dot sits dotSize + dotSpacing to the right of the previous one, measured
            // between the x values passed to drawCircle.
            indicatorStartX1 += itemWidth
        }
    }

    private fun drawActiveDot(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        highlightPosition: Int,
        progress: Float
    ) {
        // width of item indicator including padding
        val itemWidth = dotSize + dotSpacing

        paint.color = selectedColor

        // Progress is exactly zero only when the first visible item is aligned. The radius is half
        // of dotSize plus 4 dp, e.g. 6 dp at 8 dp dots, so the active dot is 4 dp wider than the
        // others.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawCircle(
                highlightStart,
                indicatorPosY, (dotSize + (density * 4)) / 2F, paint
            )
        } else {

            // The offset added below is progress × itemWidth, so at progress 0.5 the dot sits
            // halfway between highlightPosition and the next position. At progress 0 it matches
            // the branch above.
            var highlightStart = indicatorStartX + itemWidth * highlightPosition
            val sizeIncrease = (density * 4)

            // shift the highlight towards the next dot by the swipe progress
            c.drawCircle(
                dotSpacing * progress + dotSize * progress + highlightStart,
                indicatorPosY, (dotSize + sizeIncrease) / 2F, paint
            )


        }
    }

}
