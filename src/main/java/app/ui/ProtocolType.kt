package app.ui

import app.util.bundleOf
import onboarding.OnboardingFragment

/**
 * The onboarding kind of an R8-merged class: its library kinds (GIF encoder, measurement flags,
 * protocol names, component factory) were dropped in favour of the served libraries.
 */
class ProtocolType(val code: Int) {

    companion object {

        @JvmStatic
        fun newDialogInstance(drawableRes: Int, titleRes: Int, textRes: Int, buttons: Boolean, displayLogo: Boolean): OnboardingFragment = OnboardingFragment().apply {
            // These keys are how OnboardingFragment gets its arguments, so a renamed key must be
            // renamed on both sides.
            arguments = bundleOf(
                Pair("ARG_IMAGE_RES", drawableRes),
                Pair("ARG_TITLE_RES", titleRes),
                Pair("ARG_TEXT_RES", textRes),
                Pair("ARG_WITH_BUTTONS", buttons),
                Pair("ARG_WITH_LOGO", displayLogo)
            )
        }
    }
}
