package app.util

import androidx.fragment.app.l0
import app.multikind.MultiKindHolder

/**
 * Wraps this fragment and the binding factory in a MultiKindHolder.
 */
fun l0.viewBinding(viewBindingFactory: Function1<*, *>): MultiKindHolder {
    return MultiKindHolder(this, viewBindingFactory)
}
