// Stand-in for the paywall SDK's carousel page indicator (io.fenteno.views.template.PagerIndicator),
// absent from the copy: one dot a page of its recycler view, the page its snap helper rests on drawn
// in the selected colour, the others in the unselected colour.
package io.fenteno.views.template

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import io.fenteno.views.px

class PagerIndicator(context: Context) : View(context) {
    var selectedColor: Int = 0
    var unselectedColor: Int = 0
    var snapHelper: SnapHelper? = null
    var recyclerView: RecyclerView? = null
        set(value) {
            field = value
            value?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = invalidate()
            })
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dot = 6.px()
    private val gap = 8.px()

    private fun current(): Int {
        val manager = recyclerView?.layoutManager ?: return 0
        val view = snapHelper?.findSnapView(manager) ?: return 0
        return manager.getPosition(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(dot + paddingTop + paddingBottom, heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        val count = recyclerView?.adapter?.itemCount ?: return
        if (count == 0) return
        val selected = current()
        val total = count * dot + (count - 1) * gap
        var x = (width - total) / 2f + dot / 2f
        val y = height / 2f
        for (page in 0 until count) {
            paint.color = if (page == selected) selectedColor else unselectedColor
            canvas.drawCircle(x, y, dot / 2f, paint)
            x += dot + gap
        }
    }
}
