package app.util

import androidx.fragment.app.Fragment
import app.multikind.MultiKindHolder

/**
 * Wraps this fragment and the binding factory in a MultiKindHolder.
 */
fun Fragment.viewBinding(viewBindingFactory: Function1<*, *>): MultiKindHolder {
    return MultiKindHolder(this, viewBindingFactory)
}
