/*
 * Shows one onboarding page whose content comes entirely from fragment arguments. onCreate copies
 * the flags and resource ids out of the bundle, and onViewCreated applies them to the logo, image,
 * title and text. On pages with buttons it also shows a next button, which clears the first-start
 * flag and closes the onboarding activity. The ARG_ constants are the keys a caller must use when
 * it builds the bundle.
 */
package onboarding

import ads.UserSession
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.util.loadImageResource
import app.util.show
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import com.ldf.elle.view.network.remoteconfig.RemoteConfig

class OnboardingFragment : Fragment(R.layout.fragment_onboarding) {

    private val binding by viewBinding(OnboardingBindingFunction.bindFunction)

    private var withButtons = false
    private var withLogo = false
    private var imageRes: Int = 0
    private var titleRes: Int = 0
    private var textRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default: no buttons, no logo and resource ids of
        // 0.
        arguments?.let {
            withButtons = it.getBoolean(ARG_WITH_BUTTONS, false)
            withLogo = it.getBoolean(ARG_WITH_LOGO, false)
            // getInt returns 0 when a key is missing.
            imageRes = it.getInt(ARG_IMAGE_RES)
            titleRes = it.getInt(ARG_TITLE_RES)
            textRes = it.getInt(ARG_TEXT_RES)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (withButtons) {
            // After the first start, the next button shows welcome_next_2. On the first start it
            // keeps the label from the layout.
            if (!RemoteConfig.isFirstStart())
                binding.btnNext.setText(R.string.welcome_next_2)
            binding.btnNext.apply {
                show()
                isClickable = true
                setOnClickListener {
                    // A click that arrives after the fragment has left its activity does nothing,
                    // because activity is then null.
                    activity?.let { activity ->
                        RemoteConfig.setFirstStart(false)
                        (activity as OnboardingActivity).finish()
                    }
                }
            }
            // Discover appears only on pages with buttons and only for non-premium users; it opens
            // the subscription offers, as the welcome screen's discover button does.
            if (!UserSession.isPremium()) {
                binding.btnDiscover.apply {
                    show()
                    isClickable = true
                    setOnClickListener {
                        activity?.let { activity ->
                            (activity as OnboardingActivity).startActivity(Intent(activity, SubscriptionActivity::class.java))
                        }
                    }
                }
            }
        }

        // INVISIBLE keeps the logo's space in the layout, so the rest of the page does not move
        // when there is no logo.
        binding.logo.visibility = if (withLogo) View.VISIBLE else View.INVISIBLE
        binding.image.loadImageResource(imageRes)
        binding.title.setText(titleRes)
        binding.text.setText(textRes)

    }

    companion object {

        const val ARG_WITH_BUTTONS = "ARG_WITH_BUTTONS"
        const val ARG_WITH_LOGO = "ARG_WITH_LOGO"
        const val ARG_IMAGE_RES = "ARG_IMAGE_RES"
        const val ARG_TITLE_RES = "ARG_TITLE_RES"
        const val ARG_TEXT_RES = "ARG_TEXT_RES"

    }
}
