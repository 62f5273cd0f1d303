/*
 * Runs the sign-up call for SignUpFragment. The extension property builds a new SignUpRequest on
 * every read, holding only the fragment. getSignUp reads the form, calls the register API on the
 * caller's dispatcher and attaches a login result to any pending activation. It then switches to
 * the main thread to stop the button's loading and either logs in and opens the profile step or
 * toasts the error.
 */
package app.signup

import ads.UserSession
import api.NetworkApiClient
import app.login.ui.AuthAction
import app.util.showToastText
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.bundle.RegisterBundle
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The sign-up form's request, which the submit button runs on the fragment's IO scope. */
val SignUpFragment.viewModel: SignUpRequest
    get() = SignUpRequest(this)

class SignUpRequest(private val fragment: SignUpFragment) {

    /**
     * Registers the e-mail and password typed in the form. A created account logs the user in
     * (as a social sign-in does) and goes on to the profile step of the sign-up; an error is shown
     * in a toast, with the generic text when the server gave none. The button stops loading either
     * way.
     */
    suspend fun getSignUp() {
        val email = fragment.binding.email.getText()
        val password = fragment.binding.password.getText()
        // The network call runs on the caller's dispatcher; the withContext below is the only
        // thread switch.
        val response = NetworkApiClient.instance.register(RegisterBundle(email, password))
        // A pending print-subscriber activation is attached to the account just created.
        if (response is LoginResponse) fragment.attachUser(response)
        withContext(Dispatchers.Main) {
            // Loading stops before the context check, so the button resets even when the fragment
            // has detached.
            fragment.binding.signUp.setLoading(false)
            val context = fragment.context ?: return@withContext
            if (response is LoginResponse) {
                UserSession.onLoginSuccess(response)
                AuthAction.SIGN_UP_PROFILE.start(context)
                // The current activity is closed after the profile step has been started.
                fragment.activity?.finish()
            } else {
                val message = (response as? ErrorResponse)?.message
                // Any response that is neither a LoginResponse nor an ErrorResponse with a
                // non-empty message shows the generic error.
                context.showToastText(if (message.isNullOrEmpty()) context.getString(R.string.generic_error) else message)
            }
        }
    }
}
