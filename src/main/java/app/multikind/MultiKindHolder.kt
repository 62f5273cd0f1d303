/*
 * Lazily binds a fragment's view once per view lifecycle. The first read after a view is created
 * calls the bind function on requireView and caches the result, and later reads return that cache.
 * The observer added at construction empties the cache when the view is destroyed, so the next
 * view gets a fresh binding.
 */
package app.multikind

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import lifecycle.FragmentLifecycleObserver

/**
 * Fragment view-binding delegate: [first] is the fragment, [second] binds its root view, and
 * [third] caches the binding until the view lifecycle that made it is destroyed.
 */
class MultiKindHolder<T>(@JvmField val first: Any?, @JvmField val second: Function1<*, *>) : ReadOnlyProperty<Fragment, T> {

    @JvmField
    var third: Any? = null

    init {
        // Kind 1 watches each new view lifecycle; that one clears third when it is destroyed.
        (first as Fragment).lifecycle.addObserver(FragmentLifecycleObserver(this, 1))
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        third?.let { return it as T }
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        check(lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            "Should not attempt to get bindings when Fragment views are destroyed."
        }
        // requireView throws if the fragment has no view at this moment.
        val binding = (second as Function1<View, T>).invoke(thisRef.requireView())
        third = binding
        return binding
    }
}
