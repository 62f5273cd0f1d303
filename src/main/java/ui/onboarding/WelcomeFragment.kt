/*
 * Fills the welcome screen from shared UserSession state. It picks the header text, gives each
 * button a WelcomeActionListener with action codes 0 to 3, then rearranges the layout for premium
 * users or for users whose magellanStatus is 2. ARG_TYPE is read in onCreate and used only when
 * the view is built.
 */
package ui.onboarding

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.util.hide
import app.util.setBackgroundColorRes
import app.util.show
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentWelcomeBinding
import ads.UserSession

/**
 * Welcome screen. The "ARG_TYPE" argument selects the header text when no
 * subscription flag or pending activation applies.
 */
class WelcomeFragment : BaseFragment(R.layout.fragment_welcome) {
    internal val binding: FragmentWelcomeBinding by viewBinding(WelcomeBinder)
    private var argType: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        argType = arguments?.getInt("ARG_TYPE")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: a pending subscription lookup wins over a stored activation response,
        // which wins over ARG_TYPE. For example, with subscriptionLookupPending true and argType
        // 31, the header shows the subscription text with no blue background.
        binding.headerText.text = when {
            UserSession.subscriptionLookupPending -> getString(R.string.welcome_header_subscription)

            UserSession.magellanResponse != null -> {
                // The response is cleared once it is used, so the activation header appears only
                // on the first view creation after it was set.
                UserSession.magellanResponse = null
                getString(R.string.welcome_header_activation)
            }

            else -> when (argType) {
                30 -> getString(R.string.welcome_header)
                31 -> {
                    // Only the login variant recolours the header; the email placeholder receives
                    // null when there is no user.
                    binding.headerText.setBackgroundColorRes(R.color.info_blue)
                    getString(R.string.welcome_header_login, UserSession.user?.email)
                }
                32 -> getString(R.string.welcome_header_subscription)
                33 -> getString(R.string.welcome_header_activation)
                else -> getString(R.string.welcome_header)
            }
        }

        with(binding) {
            btnNext.setOnClickListener(
                WelcomeActionListener(this@WelcomeFragment, 0)
            )
            btnDiscover.setOnClickListener(
                WelcomeActionListener(this@WelcomeFragment, 1)
            )
            btnReadMagazine.setOnClickListener(
                WelcomeActionListener(this@WelcomeFragment, 2)
            )
            btnDiscoverEdition.setOnClickListener(
                WelcomeActionListener(this@WelcomeFragment, 3)
            )
        }

        // Premium takes precedence over activation status; neither branch changes anything for
        // other users, so the layout's defaults stay.
        if (UserSession.isPremium()) {
            binding.image.setImageResource(R.drawable.image_welcome_subscriber)
            binding.subscription.hide()
            binding.descText.text = getString(R.string.welcome_desc_subscriber)
            binding.descText.show()
            binding.btnDiscover.hide()
            binding.btnNext.text = getString(R.string.welcome_next_2)
            binding.subscriberButtonsTitle.show()
            binding.btnDiscoverEdition.show()
            binding.btnReadMagazine.show()
        } else if (UserSession.user?.magellanStatus == 2) {
            binding.subscription.hide()
            binding.descText.text = getString(R.string.welcome_desc_activate)
            binding.descText.show()
            binding.btnDiscover.text = getString(R.string.form_activate)
            binding.btnNext.text = getString(R.string.welcome_next_2)
        }
    }
}
