/*
 * Activation screen with two forms: email, last name and subscription number behind
 * activateButton, and email and password behind activateWebButton. A click launches
 * ActivationRequestLambda in scope with variant 0 or 1. That lambda returns the network result to
 * handleResponse on the main thread. handleResponse either marks the failing fields or stores the
 * MagellanResponse in UserSession and moves on to the next auth step.
 */
package activation

import android.os.Bundle
import android.view.View
import app.login.ui.AuthAction
import app.login.ui.SocialLoginFragment
import app.util.openUrl
import app.util.setLinkedText
import app.util.showToastText
import app.util.viewBinding
import ads.UserSession
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentActivationBinding
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import com.ldf.elle.view.network.model.response.LoginResponse
import com.ldf.elle.view.network.model.response.MagellanResponse
import kotlinx.coroutines.launch
import app.util.BackgroundRunner

class ActivationFragment : SocialLoginFragment(R.layout.fragment_activation) {
    val binding: FragmentActivationBinding by viewBinding(
        ActivationBindingFunction.bindingFactory
    )

    /**
     * isWeb chooses which button and which email field to update. A response of any other type,
     * null included, only refreshes the five field backgrounds.
     */
    fun handleResponse(response: BaseResponse?, isWeb: Boolean) {
        binding.nameInput.updateBackground()
        binding.emailWebInput.updateBackground()
        binding.emailInput.updateBackground()
        binding.passwordWebInput.updateBackground()
        binding.subNumberInput.updateBackground()
        // Any ErrorResponse ends the loading state of the submitting button before the error is
        // shown.
        if (response is ErrorResponse) {
            if (isWeb) binding.activateWebButton.setLoading(false)
            else binding.activateButton.setLoading(false)
            val error: ErrorResponse = response
            // With validation_error, each invalid param is routed to its field by name, and
            // unknown names are skipped. A null invalidParams list sets no error. Any other error
            // type shows its title as a toast.
            if (error.type == "validation_error") {
                error.invalidParams?.forEach { err ->
                    when (err.name) {
                        "lastName" -> binding.nameInput.setError(err.title)
                        "magellanId" -> binding.subNumberInput.setError(err.title)
                        "email" -> if (isWeb) binding.emailWebInput.setError(err.title)
                        else binding.emailInput.setError(err.title)

                        "password" -> binding.passwordWebInput.setError(err.title)
                    }
                }
            } else {
                requireContext().showToastText(error.title)
            }
        } else if (response is MagellanResponse) {
            // The response is stored in UserSession before the branch, so the later auth steps can
            // read it.
            UserSession.magellanResponse = response
            // If no one is logged in, a non-null userId starts SIGN_IN, otherwise SIGN_UP, and
            // then the activity finishes.
            if (UserSession.isLoggedIn()) {
                // For a logged-in user, attachUser(null) runs in scope. On success it saves the
                // user, starts WELCOME_ACTIVATE and finishes the activity. On a null result it
                // runs ActivationErrorLambda on the main thread with the same isWeb.
                scope.launch {
                    val login: LoginResponse? = attachUser(null)
                    if (login != null) {
                        UserSession.setUser(login.user)
                        AuthAction.WELCOME_ACTIVATE.start(requireContext())
                        activity?.finish()
                    } else {
                        BackgroundRunner.runOnMain {
                            ActivationErrorLambda(this@ActivationFragment, isWeb).invoke()
                        }
                    }
                }
            } else {
                (if (response.userId != null) AuthAction.SIGN_IN else AuthAction.SIGN_UP).start(requireContext())
                activity?.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Touching the mask clears input focus within the root view.
        binding.touchMask.clearFocusOnTouch(binding.root)
        binding.activateButton.setOnClickListener {
            // Variant 0 sends email, last name and subscription number.
            scope.launch { ActivationRequestLambda(0, this@ActivationFragment).invoke() }
        }
        binding.activateWebButton.setOnClickListener {
            // Variant 1 sends the web email and password.
            scope.launch { ActivationRequestLambda(1, this@ActivationFragment).invoke() }
        }
        binding.findSubNumber.setOnClickListener {
            binding.findSubNumber.context.openUrl("https://subscribe.publisher.example/assistance/#/?dwht=MAG-COT_ABO_____DEFAULT_ENDAUTORENEW_ENDAUTORENEW____________")
        }
        // The placeholder tokens in the info string are swapped for their targets before the text
        // is made into links.
        binding.bottomInfo.setLinkedText(
            getString(R.string.form_info_activation)
                .replace(
                    "MAILTO_DPO",
                    "mailto:privacy@publisher.example"
                )
                .replace(
                    "PERSONAL_DATA",
                    "https://www.magazine.example/pages/Charte-donnees-personnelles-et-cookies#xtor=AD-125"
                )
                .replace(
                    "URL_FORM_CONTACT",
                    "https://www.magazine.example/formulaire-contact"
                )
        )
        // Only a user with magellanStatus 2 gets both email fields prefilled. A null email fills
        // them with empty text.
        if (UserSession.user?.magellanStatus == 2) {
            binding.emailInput.setText(UserSession.user?.email ?: "")
            binding.emailWebInput.setText(UserSession.user?.email ?: "")
        }
    }
}
