/*
 * Helpers for ViewPager2 pages. They reach the pager's inner RecyclerView, switch off its glow,
 * find the current page's fragment through the tag that FragmentStateAdapter gives it, and launch
 * work on the main thread.
 */
package app.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The RecyclerView that a ViewPager2 holds as its only child.
 */
val ViewPager2.recyclerView: RecyclerView
    get() = getChildAt(0) as RecyclerView

/**
 * Turns off the overscroll glow at the list ends.
 */
fun RecyclerView.disableOverscroll() {
    // Set on the RecyclerView, because it draws the glow, not the pager around it.
    overScrollMode = View.OVER_SCROLL_NEVER
}

/**
 * The fragment shown on the current page, found by the "f" + item id tag that FragmentStateAdapter
 * gives its fragments; fragmentManager is the one the adapter was built with.
 */
fun ViewPager2.currentFragment(fragmentManager: FragmentManager): Fragment? =
    fragmentManager.findFragmentByTag("f" + (adapter?.getItemId(currentItem) ?: currentItem.toLong()))

/**
 * Runs block on the main thread, from any thread.
 */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch(block = block)
