package com.evdarix.onereader.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.feature.base.view.PopInView

/** Children of an OrFallbackView: the error pop-in and the loading indicator. */
class OrFallbackViewBinding(
    private val rootView: FrameLayout,
    val fallbackPopinView: PopInView,
    val fallbackProgressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView
}
