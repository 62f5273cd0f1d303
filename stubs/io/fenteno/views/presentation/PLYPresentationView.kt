// Stand-in for the Fenteno paywall SDK (io.fenteno.views.presentation): the view that shows a
// paywall. With no backend there is no paywall to draw, so it is an empty container.
package io.fenteno.views.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PLYPresentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
