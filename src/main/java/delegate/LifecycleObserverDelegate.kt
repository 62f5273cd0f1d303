/*
 * Builds one foreground/background observer for each delegated property. It ties the observer's
 * registration on the process lifecycle to the owner's own lifecycle: added at the owner's
 * onCreate and removed at its onDestroy. Every read of the property returns that same observer.
 */
package delegate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate of a screen's foreground/background observer. The observer follows the application
 * process from the screen's creation to its destruction, so a destroyed screen gets no more
 * callbacks.
 */
class LifecycleObserverDelegate(
    private val onForeground: () -> Any?,
    private val onBackground: () -> Any?
) {
    operator fun provideDelegate(
        thisRef: LifecycleOwner,
        property: KProperty<*>
    ): ReadOnlyProperty<LifecycleOwner, ForegroundBackgroundLifecycleObserver> {
        val observer = ForegroundBackgroundLifecycleObserver(onForeground, onBackground)
        // If the owner is already created, androidx Lifecycle replays onCreate when the observer
        // is added, so the process registration still happens.
        thisRef.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // The process lifecycle lasts as long as the process, so without this removal the
                // observer and its callbacks would stay registered after the owner is gone.
                ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
            }
        })
        // The observer is created once, at delegation time, and returned on every read.
        return ReadOnlyProperty { _, _ -> observer }
    }
}
