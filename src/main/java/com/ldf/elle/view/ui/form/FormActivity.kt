/*
 * Hosts one account or onboarding form chosen by an integer code in the EXTRA_TYPE extra. onCreate
 * maps the code to a toolbar title and, on first creation only, to a fragment added to the
 * container. Some codes also send Batch and Adjust events. A missing or unknown code shows an
 * error toast and closes the screen. The activity listens to the user session while it lives and
 * closes on logout, except on the delete-account form.
 */
package com.ldf.elle.view.ui.form

import activation.ActivationFragment
import ads.UserListener
import ads.UserSession
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.login.ui.AuthAction
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.auth.ChangePasswordFragment
import app.auth.DeleteAccountFragment
import app.auth.EditProfileFragment
import app.auth.ResetPasswordFragment
import app.base.BaseActivity
import app.base.BaseFragment
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.batch.android.Batch
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityFormBinding
import com.ldf.elle.view.network.model.User
import login.LoginFragment
import ui.onboarding.PremiumNewsletterFragment
import ui.onboarding.WelcomeFragment
import app.login.ui.SignInFragment
import app.signup.SignUpFragment
import app.signup.SignUpProfileFragment
import app.util.showToastResource

open class FormActivity : BaseActivity(true, R.color.white, 2), UserListener {

    companion object {
        /**
         * Codes 30 to 39 that no explicit branch catches depend on subscription eligibility, both
         * for the title and for the fragment.
         */
        private val typeRange = 30..39

        /**
         * Opens the form of the given action; its type code picks the title and the fragment.
         */
        fun start(context: Context, action: AuthAction) {
            // Only the action's code is sent. The title and the fragment are both chosen from it
            // in onCreate.
            context.startActivity(Intent(context, FormActivity::class.java).putExtra("EXTRA_TYPE", action.code))
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFormBinding.inflate(layoutInflater)
    }

    private var type: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.back.setOnClickListener {
            finish()
        }

        // A missing extra gives -1, which is handled below as an error.
        type = intent.getIntExtra("EXTRA_TYPE", -1)

        binding.title.text =
            when (type) {
                0 -> getString(R.string.sign_in)
                10 -> getString(R.string.sign_up)
                11 -> getString(R.string.sign_up)
                40 -> getString(R.string.account_info)
                41 -> getString(R.string.account_info_newsletter)
                42 -> getString(R.string.change_password_title)
                60 -> getString(R.string.change_password_title)
                50 -> getString(R.string.account_delete)
                20 -> getString(R.string.activation_toolbar_title)
                in typeRange -> {
                    // For an eligible user, 33 gets the activation title, 31 the sign-in title and
                    // any other code in the range the welcome title. An ineligible user always
                    // gets the welcome title.
                    if (UserSession.isSubscriptionEligible()) {
                        when (type) {
                            33 -> {
                                getString(R.string.activation_toolbar_title)
                            }

                            31 -> {
                                getString(R.string.sign_in)
                            }

                            else -> {
                                getString(R.string.welcome)
                            }
                        }
                    } else {
                        getString(R.string.welcome)
                    }
                }

                else -> ""
            }

        // The activity finishes before any fragment is created. It still registers as a session
        // listener below, and onDestroy removes it.
        if (type == -1) {
            showToastResource(R.string.generic_error)
            finish()
        } else if (savedInstanceState == null) {
            val fragment: BaseFragment? = when(type) {
                0 -> {
                    Batch.Profile.trackEvent("sign_in")

                    Adjust.trackEvent(AdjustEvent("ADJUST_SIGN_IN_TOKEN"))
                    SignInFragment()
                }

                10 -> {
                    Batch.Profile.trackEvent("sign_up")

                    Adjust.trackEvent(AdjustEvent("ADJUST_SIGN_UP_TOKEN"))
                    SignUpFragment()
                }

                11 -> SignUpProfileFragment()
                40 -> EditProfileFragment().apply {
                    arguments = bundleOf("ARG_EDIT_MODE" to true)
                }
                41 -> {
                    LoginFragment().apply {
                        arguments = bundleOf("ARG_EDIT_MODE" to true)
                    }
                }

                42 -> ChangePasswordFragment()
                60 -> ResetPasswordFragment()
                50 -> DeleteAccountFragment()
                // Code 30 is matched here before the range, so it always opens WelcomeFragment
                // with ARG_TYPE 30, whatever the eligibility.
                30 -> {
                    Batch.Profile.trackEvent("welcome")
                    WelcomeFragment().apply {
                        arguments = bundleOf("ARG_TYPE" to type)
                    }
                }

                20 -> {
                    Batch.Profile.trackEvent("activate")

                    ActivationFragment()
                }

                in typeRange -> {
                    if (UserSession.isSubscriptionEligible()) {
                        Batch.Profile.trackEvent("premium_newsletter")
                        PremiumNewsletterFragment()
                    } else {
                        Batch.Profile.trackEvent("welcome")
                        WelcomeFragment()
                    }.apply {
                        arguments = bundleOf("ARG_TYPE" to type)
                    }
                }

                else -> null
            }

            // A code that has a title but no fragment branch, or no branch at all, ends here. It
            // shows the error toast and finishes.
            if (fragment != null) {
                supportFragmentManager.commit {
                    add(R.id.container, fragment)
                    show(fragment)
                }
            } else {
                showToastResource(R.string.generic_error)
                finish()
            }
        }

        // Removed again in onDestroy through sessionListeners directly.
        UserSession.addSessionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserSession.sessionListeners.remove(this)
    }

    override fun onLoggedOut() {
        // The delete-account form, code 50, stays open when the user is logged out. Every other
        // form closes.
        if (type != 50) {
            finish()
        }
    }

    override fun onUserLoaded(user: User?) {

    }

    override fun onLoggedIn() {}
}
