package com.evdarix.onereader.feature.base.view.layout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.t_2

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(orientation: Int, reverseLayout: Boolean) : super(orientation, reverseLayout)

    /**
     * Replaces the default scroller with the one built by t_2.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val centerSmoothScroller: RecyclerView.SmoothScroller = t_2(recyclerView.context, 3)
        // The target must be set before startSmoothScroll, which starts the scroller toward it.
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }
}
