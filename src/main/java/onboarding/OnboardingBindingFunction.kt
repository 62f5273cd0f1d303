/*
 * Keeps a reference to the onboarding layout's bind function for the fragment's view-binding
 * delegate.
 */
package onboarding

import com.ldf.elle.view.databinding.FragmentOnboardingBinding

object OnboardingBindingFunction {
    val bindFunction = FragmentOnboardingBinding::bind
}
