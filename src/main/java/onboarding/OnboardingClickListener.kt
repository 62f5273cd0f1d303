/*
 * Acts on one click of an onboarding link, with the action fixed at construction.
 */
package onboarding

import android.content.Intent
import android.view.View
import com.ldf.elle.view.ui.form.FormActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity

/**
 * Clicks of the onboarding screen's two text links: action 0 is "sign in", which opens the sign-in
 * form (type 0) and leaves onboarding; any other action is "skip", which only leaves onboarding.
 */
class OnboardingClickListener(private val activity: OnboardingActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (action == 0) {
            activity.startActivity(Intent(activity, FormActivity::class.java).putExtra("EXTRA_TYPE", 0))
        }
        // Finishing after the start puts the form in place of onboarding, so going back doesn't
        // return to it.
        activity.finish()
    }
}
