/*
 * Sends a click to the behaviour picked by kind. Only kind 1 acts: it shows the next button's
 * loading state and launches the save task. Other kinds ignore the click.
 */
package listeners

import android.view.View
import app.account.TaskLambda
import kotlinx.coroutines.launch
import ui.onboarding.PremiumNewsletterFragment

/**
 * Kind 1: the premium newsletter screen's next button, which saves the chosen newsletters.
 */
class NavToggleListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val fragment = target as PremiumNewsletterFragment
                // The button shows its loading state until the save task answers.
                fragment.binding.btnNext.setLoading(true)
                // Because the task is launched in the fragment's scope, it is cancelled along with
                // that scope.
                fragment.scope.launch { TaskLambda(12, fragment)(this) }
            }
        }
    }
}
