/*
 * destroyReceiver returns at once without doing any work, so calling it early or more than once
 * changes nothing.
 */
package com.ldf.elle.view.ui.splash

/**
 * Releases the deferred deep-link receiver of the splash screen once the splash has done its
 * work. No receiver is registered in this version of the app, so there is nothing to release.
 */
object DeepLinkResolver {
    fun destroyReceiver() {
    }
}
