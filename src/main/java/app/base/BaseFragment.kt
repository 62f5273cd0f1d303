/*
 * Base fragment inflated from a layout resource. Its helpers make touches clear focus and hide the
 * keyboard, create density-scaled smooth scrollers, and recursively clear focus from EditText
 * views.
 */
package app.base

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

abstract class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    @SuppressLint("ClickableViewAccessibility")
    fun View.clearFocusOnTouch(rootView: View) {
        // Kind 0 hides the keyboard and clears focus under rootView on ACTION_DOWN, then returns
        // false so the view still handles the touch.
        setOnTouchListener(TouchDispatcher(0, this@BaseFragment, rootView))
    }

    fun getSmoothScroller(multi : Float =5f): RecyclerView.SmoothScroller {
        val context = getContext()
        // With the default multi of 5f, the scroller speed is 5 divided by the screen's
        // densityDpi.
        return DensityScroller(multi, context)
    }

    open fun clickOnBottomBar(){

    }



    companion object {
        /**
         * Walks the tree depth-first, and only EditText leaves get clearFocus called.
         */
        fun clearFocusIn(view: View) {
            if (view is ViewGroup) {
                var i = 0
                while (i < view.childCount) {
                    clearFocusIn(view.getChildAt(i++) ?: throw IndexOutOfBoundsException())
                }
            } else if (view is EditText) {
                view.clearFocus()
            }
        }
    }

}
