package app.auth

import android.view.View
import com.google.android.gms.internal.mlkit_vision_face_bundled.fd_2
import app.account.TaskLambda
import app.login.ui.AuthAction
import app.reader.article.CoroutineLauncher
import ads.AnalyticsTracker

/**
 * action 0 submits the profile form; any other value opens the account-deletion flow.
 */
class ClickHandler(it: EditProfileFragment, it2: Int) : View.OnClickListener {
    val fragment: EditProfileFragment
    val action: Int
    override fun onClick(p0: View?) {
        when (action) {
            0 -> {
                val caller = fragment
                // Loading is shown before the save task is launched in the fragment's scope.
                caller.binding.next.setLoading(true)
                CoroutineLauncher.launch(caller.scope, null, null, TaskLambda(caller, null, 5), 3)
                // Exactly one analytics gesture is sent per click: the update gesture in edit
                // mode, the sign-up gesture otherwise.
                if (fragment.editMode) {
                    AnalyticsTracker.sendGestureWithDefaults(12, "je_mets_a_jour", "profile", null)
                    return
                }
                AnalyticsTracker.sendGesture("je_continue", AnalyticsTracker.userSection, AnalyticsTracker.resolveOfferLabel("signup"), "formulaire_profil")
                return
            }
            else -> {
                val context = fragment.requireContext()
                fd_2.a(context, AuthAction.DELETE_ACCOUNT)
                return
            }
        }
    }

    init {
        fragment = it
        action = it2
    }
}
