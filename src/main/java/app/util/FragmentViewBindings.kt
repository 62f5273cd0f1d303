/*
 * Wraps the fragment and its view-to-binding factory in a MultiKindHolder.
 */
package app.util

import android.view.View
import androidx.fragment.app.Fragment
import app.multikind.MultiKindHolder

fun <T> Fragment.viewBinding(viewBindingFactory: (View) -> T): MultiKindHolder<T> {
    return MultiKindHolder(this, viewBindingFactory)
}
