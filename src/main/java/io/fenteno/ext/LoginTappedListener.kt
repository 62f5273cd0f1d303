package io.fenteno.ext

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

/**
 * Listener notified when a login action is tapped.
 */
@Keep
interface LoginTappedListener {
    /**
     * Notifies login action has been tapped.
     * @param activity the activity in which the action was tapped.
     * @param listener The listener result to notify login.
     */
    fun onLoginTapped(activity: FragmentActivity, listener: LoginClosedListener)
}
