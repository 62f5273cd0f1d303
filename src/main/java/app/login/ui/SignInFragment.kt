/*
 * Handles the email and password sign-in screen and hands the social buttons to the base
 * fragment's setup. A tap on sign in puts the button in its loading state and runs the login call
 * in scope. On the main thread, a login response then opens the session and replaces this form
 * with the welcome form; any other response restores the button and shows a toast. The password
 * reset opens on top of this form.
 */
package app.login.ui

import android.os.Bundle
import android.view.View
import ads.UserSession
import api.NetworkApiClient
import api.login
import app.util.showToastText
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentSignInBinding
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sign-in form (FormActivity type 0): email and password, or a Facebook, Google or Apple
 * account through [SocialLoginFragment]. The links lead to the password reset, sign-up and
 * activation forms.
 */
class SignInFragment : SocialLoginFragment(R.layout.fragment_sign_in) {

    val binding by viewBinding(FragmentSignInBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.touchMask.clearFocusOnTouch(binding.root)
        binding.email.setNextField(binding.password)

        binding.signIn.setOnClickListener { signIn() }
        binding.forgotPassword.setOnClickListener { AuthAction.RESET_PASSWORD.start(requireContext()) }
        // Sign-up and activation replace this form.
        binding.signUp.setOnClickListener {
            AuthAction.SIGN_UP.start(requireContext())
            activity?.finish()
        }
        binding.btnActivate.setOnClickListener {
            AuthAction.ACTIVATE.start(requireContext())
            activity?.finish()
        }

        // The visible social rows forward their taps to the SDK buttons set up below.
        binding.facebook.setOnClickListener { binding.facebookLoginButton.performClick() }
        // Google has no hidden SDK button here, so the tap launches the sign-in intent directly.
        binding.google.setOnClickListener { launchSignInIntent() }
        binding.apple.setOnClickListener { binding.appleLoginButton.performClick() }
        setupLoginButtons(
            facebookButton = binding.facebookLoginButton,
            appleSignInButton = binding.appleLoginButton,
            googleSignInButton = binding.signIn
        )

        // Prefills the email from a pending activation response.
        UserSession.magellanResponse?.let { response ->
            binding.email.setText(response.magellanUser.email ?: "")
        }
    }

    /**
     * Sends the email and password. A login response opens the session and the sign-in welcome
     * form in place of this one; an error puts the button back and shows the server's message.
     */
    private fun signIn() {
        val email = binding.email.getText()
        val password = binding.password.getText()
        binding.signIn.setLoading(true)
        scope.launch {
            val api = NetworkApiClient.instance
            // The lambda given to handleResponse makes a second login call only when it is handed
            // null; otherwise it passes its value on.
            val response = api.handleResponse(api.safeCall(throwException = false) { login(email, password) }) {
                it ?: api.safeCall(throwException = false) { login(email, password) }
            }
            // A pending print-subscriber activation is attached to the account just signed in.
            if (response is LoginResponse) attachUser(response)
            // UI changes are made in the main-thread context, after attachUser has returned.
            withContext(Dispatchers.Main) {
                when (response) {
                    is LoginResponse -> {
                        UserSession.onLoginSuccess(response)
                        AuthAction.WELCOME_SIGN_IN.start(requireContext())
                        activity?.finish()
                    }

                    else -> {
                        binding.signIn.setLoading(false)
                        // A response that is not an ErrorResponse, such as null, shows the message
                        // of UNKNOWN_API_ERROR.
                        val message = (response as? ErrorResponse ?: ErrorResponse.UNKNOWN_API_ERROR).message
                        context?.showToastText(message)
                    }
                }
            }
        }
    }
}
