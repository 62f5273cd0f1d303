/*
 * Subclass of the Facebook shimmer layout that folds its show and hide calls into one loading
 * switch.
 */
package com.evdarix.onereader.feature.base.view.shimer

import android.content.Context
import android.util.AttributeSet

/**
 * Shimmering placeholder of the reader's loading rows and pages (the layouts name this class).
 */
class ShimmerFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : com.facebook.shimmer.ShimmerFrameLayout(context, attrs) {

    /** Shows and runs the shimmer while loading, hides it otherwise. */
    fun setLoading(loading: Boolean) {
        // showShimmer(true) also starts the animation.
        if (loading) showShimmer(true) else hideShimmer()
    }
}
