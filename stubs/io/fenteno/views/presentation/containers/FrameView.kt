// Stand-in for the paywall SDK's presentation frame (io.fenteno.views.presentation.containers), absent
// from the copy: a frame layout whose two deferred steps the copy's presentation/FrameRunnable posts
// (d: lay its children out again once they are added, e: redraw it once their alpha is set).
package io.fenteno.views.presentation.containers

import android.content.Context
import android.widget.FrameLayout

class FrameView(context: Context) : FrameLayout(context) {
    companion object {
        @JvmStatic
        fun d(frame: FrameView) = frame.requestLayout()

        @JvmStatic
        fun e(frame: FrameView) = frame.invalidate()
    }
}
