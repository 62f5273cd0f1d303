/*
 * Maps the observed owner's onStart to onForeground and its onStop to onBackground, ignoring what
 * the callbacks return.
 */
package com.evdarix.onereader.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observer of the application process: [onForeground] runs when the app comes to the foreground
 * and [onBackground] when it goes to the background.
 */
class ForegroundBackgroundLifecycleObserver(
    private val onForeground: () -> Any?,
    private val onBackground: () -> Any?
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        onForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        onBackground()
    }
}
