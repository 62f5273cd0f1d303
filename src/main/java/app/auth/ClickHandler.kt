/*
 * Handles clicks on the profile form's buttons, choosing by the action code that
 * EditProfileFragment passes: 0 submits the form, and any other value starts the account-deletion
 * flow.
 */
package app.auth

import android.view.View
import app.account.TaskLambda
import app.login.ui.AuthAction
import kotlinx.coroutines.launch
import ads.AnalyticsTracker

class ClickHandler(it: EditProfileFragment, it2: Int) : View.OnClickListener {
    val fragment: EditProfileFragment
    val action: Int
    override fun onClick(p0: View?) {
        when (action) {
            0 -> {
                val caller = fragment
                caller.binding.next.setLoading(true)
                // The task runs in the fragment's main scope, and the gesture below is sent right
                // after launch without waiting for the task.
                caller.scope.launch { TaskLambda(5, caller)(this) }
                // Edit mode reports an update gesture; sign-up reports a continue gesture labelled
                // with the signup offer.
                if (fragment.editMode) {
                    AnalyticsTracker.sendGestureWithDefaults(12, "je_mets_a_jour", "profile", null)
                    return
                }
                AnalyticsTracker.sendGesture("je_continue", AnalyticsTracker.userSection, AnalyticsTracker.resolveOfferLabel("signup"), "formulaire_profil")
                return
            }
            else -> {
                val context = fragment.requireContext()
                AuthAction.DELETE_ACCOUNT.start(context)
                return
            }
        }
    }

    init {
        fragment = it
        action = it2
    }
}
