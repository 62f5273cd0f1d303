/*
 * Sets up the sign-up form: a header chosen from the session state, live password rule checks,
 * linked legal texts and social login buttons. Each button gets a SignUpClickListener holding an
 * action code, and that listener holds the behaviour. When the session holds an activation
 * response, the activate control is hidden, spacing is adjusted and the email field is prefilled
 * from that response.
 */
package app.signup

import android.os.Bundle
import android.view.View
import androidx.leanback.widget.PasswordWatcher
import app.login.ui.SocialLoginFragment
import app.util.dpToPx
import app.util.hide
import app.util.setLinkedText
import app.util.viewBinding
import ads.UserSession
import com.ldf.elle.view.R
import java.util.regex.Pattern

class SignUpFragment : SocialLoginFragment(R.layout.fragment_sign_up) {

    /**
     * Valid only between view creation and view destruction; SignUpClickListener reads it during
     * clicks.
     */
    val binding by viewBinding(SignUpBinder)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Order sets precedence: an anonymous premium session wins over an activation response,
        // and the plain header is the fallback.
        binding.info.setText(
            getString(
                when {
                    UserSession.premiumAnonymous -> R.string.sign_up_header_in_app
                    UserSession.magellanResponse != null -> R.string.sign_up_header_activation
                    else -> R.string.sign_up_header
                }
            )
        )

        // Activation case :
        if (UserSession.magellanResponse != null) {
            binding.activate.hide()
            val bottomInfo = binding.bottomInfo
            // With the activate control hidden, only the top padding is set to 30 dp so the bottom
            // text keeps its spacing; the other sides keep their current values.
            bottomInfo.setPadding(
                bottomInfo.paddingLeft,
                dpToPx(requireContext(), 30),
                bottomInfo.paddingRight,
                bottomInfo.paddingBottom
            )
        }

        // Touching the mask or header area clears focus within the root view.
        binding.touchMask.clearFocusOnTouch(binding.root)
        binding.info.clearFocusOnTouch(binding.root)

        binding.signIn.setOnClickListener(SignUpClickListener(this, 0))

        binding.password.let { passwordInput ->
            val passwordInputEditText = passwordInput.editText
            // Each text change sends the current password to displayPasswordStateHelper, which
            // updates the three rule indicators.
            passwordInputEditText.addTextChangedListener(
                PasswordWatcher(::displayPasswordStateHelper, passwordInput))
        }

        // Codes 1 to 4 select sign-up, and the Facebook, Google and Apple paths in
        // SignUpClickListener.
        binding.signUp.setOnClickListener(SignUpClickListener(this, 1))
        binding.facebook.setOnClickListener(SignUpClickListener(this, 2))
        binding.google.setOnClickListener(SignUpClickListener(this, 3))
        binding.apple.setOnClickListener(SignUpClickListener(this, 4))

        // The placeholder in the terms string is replaced with the terms page address before the
        // text is made linkable; a string lacking the placeholder is shown unchanged.
        binding.textCgu.setLinkedText(
            getString(R.string.form_cgu).replace(
                "URL_CGU",
                "https://www.magazine.example/pages/Mentions-Legales#xtor=AD-125"
            )
        )

        // Three placeholders are replaced in turn, for the data officer mail link, the personal
        // data page and the contact form.
        binding.bottomInfo.setLinkedText(
            getString(R.string.form_info)
                .replace("MAILTO_DPO", "mailto:dpo@magazine.example")
                .replace(
                    "PERSONAL_DATA",
                    "https://www.magazine.example/pages/Charte-donnees-personnelles-et-cookies#xtor=AD-125"
                )
                .replace("URL_FORM_CONTACT", "https://www.magazine.example/formulaire-contact")
        )

        // Code 5 has no branch of its own and falls into the listener's else branch, which starts
        // activation and finishes the activity.
        binding.btnActivate.setOnClickListener(SignUpClickListener(this, 5))

        setupLoginButtons(
            facebookButton = binding.facebookLoginButton,
            appleSignInButton = binding.appleLoginButton,
            googleSignInButton = binding.signUp
        )

        // A missing user or email gives an empty field rather than leaving a previous value.
        UserSession.magellanResponse?.let { response ->
            binding.email.setText(response.magellanUser?.email ?: "")
        }
    }

    /**
     * Shows which password rules the typed password meets: at least 8 characters, a lowercase and
     * an uppercase ASCII letter, and a digit. "abcdefG1" meets all three, "abcdefgh" only the first.
     */
    fun displayPasswordStateHelper(password: String) {
        binding.passwordCondition1.setValid(password.length >= 8)
        binding.passwordCondition2.setValid(
            Pattern.compile("^.*(?=.*[a-z])(?=.*[A-Z]).*$").matcher(password).find()
        )
        // isDigit accepts any Unicode digit, not only ASCII 0 to 9.
        binding.passwordCondition3.setValid(password.any { it.isDigit() })
    }
}
