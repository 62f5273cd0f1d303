// Stand-ins for the paywall SDK's template layouts (io.fenteno.views.template.views), absent from the
// copy: the framework layouts the renderer's containers draw into, each kept within the minimum and
// maximum sizes its component's style gives (setParams; 0 = no bound), a separator line and a
// loading spinner.
package io.fenteno.views.template.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout

/** Min and max sizes in pixels applied to a measure spec pair; 0 leaves a side unbounded. */
class SizeBounds {
    var minWidth = 0; var maxWidth = 0; var minHeight = 0; var maxHeight = 0

    fun set(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) {
        this.minWidth = minWidth; this.maxWidth = maxWidth; this.minHeight = minHeight; this.maxHeight = maxHeight
    }

    /** [set], then gives [view] the minimum sizes and lays it out again. */
    fun applyTo(view: View, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) {
        set(minWidth, maxWidth, minHeight, maxHeight)
        view.minimumWidth = minWidth
        view.minimumHeight = minHeight
        view.requestLayout()
    }

    fun width(spec: Int): Int = bound(spec, maxWidth)
    fun height(spec: Int): Int = bound(spec, maxHeight)

    private fun bound(spec: Int, max: Int): Int {
        if (max <= 0) return spec
        val size = View.MeasureSpec.getSize(spec)
        return when (View.MeasureSpec.getMode(spec)) {
            View.MeasureSpec.UNSPECIFIED -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(minOf(size, max), View.MeasureSpec.getMode(spec))
        }
    }
}

class PLYFrameLayout(context: Context) : ConstraintLayout(context) {
    private val bounds = SizeBounds()

    fun setParams(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) {
        bounds.set(minWidth, maxWidth, minHeight, maxHeight)
        this.minWidth = minWidth
        this.minHeight = minHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(bounds.width(widthMeasureSpec), bounds.height(heightMeasureSpec))
}

class PLYStackLayout(context: Context) : LinearLayout(context) {
    private val bounds = SizeBounds()

    fun setParams(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) =
        bounds.applyTo(this, minWidth, maxWidth, minHeight, maxHeight)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(bounds.width(widthMeasureSpec), bounds.height(heightMeasureSpec))
}

class PLYProgressBar(context: Context) : ProgressBar(context) {
    private val bounds = SizeBounds()

    init { isIndeterminate = true }

    fun setParams(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int) =
        bounds.applyTo(this, minWidth, maxWidth, minHeight, maxHeight)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(bounds.width(widthMeasureSpec), bounds.height(heightMeasureSpec))
}

/** A separator line: a view drawn in its background colour. */
class PLYSeparator(context: Context) : View(context)
