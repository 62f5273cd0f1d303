/*
 * Dispatches a shared click listener by kind and casts target to what that kind needs; kinds not
 * listed, such as 0 or 4, do nothing.
 */
package app.listeners

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.account.TaskLambda
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [kind] selects what a click does on [target]: 1 sends
 * the newsletter choices of the onboarding fragment (TaskLambda 12), 2 and 3 close the activity,
 * 5 toggles the reader navigation through the given toggle function.
 */
class NavToggleListener(
    val kind: Int,
    val target: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val fragment = target as Fragment
                fragment.lifecycleScope.launch { TaskLambda(12, fragment).invoke(this) }
            }
            2, 3 -> (target as Activity).finish()
            // The toggle function is called with null, not with true or false.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Boolean?) -> Unit).invoke(null)
            }
        }
    }
}
