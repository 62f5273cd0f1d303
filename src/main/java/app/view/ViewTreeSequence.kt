/*
 * Lazily yields the view itself, then, for a ViewGroup, whatever TreeIterator yields from an
 * iterator over its children.
 */
package app.view

import android.view.View
import android.view.ViewGroup

fun ViewTreeSequence(view: View): Sequence<View>
    = sequence {
        yield(view)
        if (view is ViewGroup)
            yieldAll(TreeIterator(MultiIterator(0, view)))
    }
