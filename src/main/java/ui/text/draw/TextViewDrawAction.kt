/*
 * Wraps a WrapContentWidthTextView's onDraw as a (Canvas) -> Unit function value.
 */
package ui.text.draw

import android.graphics.Canvas
import com.evdarix.onereader.ui.text.WrapContentWidthTextView

internal class TextViewDrawAction(val textView: WrapContentWidthTextView) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) = textView.onDraw(canvas)
}
