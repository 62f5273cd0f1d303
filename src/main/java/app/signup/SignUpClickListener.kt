/*
 * Handles every click on the sign-up screen, choosing the behaviour from the integer action the
 * fragment assigned at setup. Sign-up proceeds only when the terms checkbox is ticked; otherwise
 * the checkbox and its text turn the error colour and a toast asks the user to accept. Social
 * actions forward to the fragment's login buttons or its sign-in intent, and any code outside 0 to
 * 4 starts activation and closes the activity.
 */
package app.signup

import android.content.res.ColorStateList
import android.view.View
import app.login.ui.AuthAction
import app.util.showToastText
import com.ldf.elle.view.R
import ads.AnalyticsTracker
import kotlinx.coroutines.launch

class SignUpClickListener(val fragment: SignUpFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                AuthAction.SIGN_IN.start(fragment.requireContext())
            }

            1 -> {
                // On success the tint and text colour are set back to black, which clears an error
                // colour left by an earlier unchecked attempt.
                if (fragment.binding.checkboxCgu.isChecked) {
                    val color = fragment.requireContext().getColor(R.color.black)
                    AnalyticsTracker.sendGestureWithDefaults(8, "je_minscris", "abo", "sign_up")

                    fragment.binding.signUp.setLoading(true)
                    fragment.binding.checkboxCgu.buttonTintList = ColorStateList.valueOf(color)
                    fragment.binding.textCgu.setTextColor(color)
                    // The sign-up call runs in the fragment's scope while the button shows its
                    // loading state.
                    fragment.scope.launch {
                        fragment.viewModel.getSignUp()
                    }
                } else {
                    val color = fragment.requireContext().getColor(R.color.form_error)
                    fragment.binding.checkboxCgu.buttonTintList = ColorStateList.valueOf(color)
                    fragment.binding.textCgu.setTextColor(color)
                    fragment.context?.showToastText(fragment.getString(R.string.sign_up_accept_cgu_toast))
                }

            }

            2 -> {
                // Forwards the click to the login button passed to setupLoginButtons, so its
                // configured sign-in flow runs.
                fragment.binding.facebookLoginButton.performClick()
            }

            3 -> {
                fragment.launchSignInIntent()
            }

            4 -> {
                fragment.binding.appleLoginButton.performClick()
            }

            else -> {
                // Reached by code 5 from the activate button and by any other unexpected code.
                AuthAction.ACTIVATE.start(fragment.requireContext())
                fragment.activity?.finish()
            }
        }
    }
}
