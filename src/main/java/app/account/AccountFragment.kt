/*
 * Shows the signed-in user's account screen: name, email and a subscription panel whose state
 * comes from UserSession, plus buttons for profile edits, sign-out, subscription management and
 * purchase restore. onViewCreated fills the views from UserSession.user and wires every button,
 * then registers the fragment as a session listener so later onUserLoaded calls redraw the
 * subscription panel. UI updates run on mainScope and the restore check runs on ioScope, and both
 * scopes are cancelled in onDestroyView.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentAccountBinding
import com.ldf.elle.view.network.model.User
import com.ldf.elle.view.ui.account.SubscriptionActivity
import ads.AnalyticsTracker
import ads.UserListener
import ads.UserSession
import app.base.BaseFragment
import app.login.ui.AuthAction
import app.network.NetworkManager
import app.util.hide
import app.util.openUrl
import app.util.setVisible
import app.util.show
import app.util.viewBinding
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Suppressed because the user name is built by string concatenation rather than from a formatted
 * resource.
 */
@SuppressLint("SetTextI18n")
class AccountFragment : BaseFragment(R.layout.fragment_account), UserListener {

    val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Exceptions thrown by coroutines in this scope reach an empty handler, so they are dropped
     * instead of crashing the app.
     */
    val ioScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })

    val binding by viewBinding(FragmentAccountBinding::bind)

    override fun onLoggedOut() {}

    override fun onLoggedIn() {}

    /**
     * Premium status is read from UserSession.isPremium(), not from user; the user only supplies
     * magellanId and magellanStatus. This gives three states: premium, non-premium with
     * magellanStatus equal to 2, and any other non-premium user. Each state sets the label,
     * description and activate button differently.
     */
    fun updateSubscriptionUi(user: User) {
        binding.manageSubscriptionButton.setVisible(UserSession.isPremium())
        binding.manageSubscriptionSeparator.setVisible(UserSession.isPremium())
        if (UserSession.isPremium()) {
            binding.aboLabel.text = getString(R.string.sub)
            binding.aboLabel.setBackgroundColor(requireContext().getColor(R.color.yellow))
            binding.aboLabel.setTextColor(requireContext().getColor(R.color.black))
            binding.aboTitle.hide()
            binding.aboDesc.hide()
            binding.activateButton.hide()
            // The ID row is shown only when magellanId is non-null; a null leaves the row as it
            // was.
            user.magellanId?.let {
                binding.aboId.text = it
                binding.aboId.show()
            }
        } else {
            val magellanStatus = user.magellanStatus
            if (magellanStatus != null && magellanStatus == 2) {
                binding.aboLabel.text = getString(R.string.account_unactive_sub)
                binding.aboLabel.setBackgroundColor(requireContext().getColor(R.color.grey))
                binding.aboTitle.show()
                binding.aboDesc.text = getString(R.string.account_abo_already_sub_desc)
                binding.aboDesc.show()
                binding.activateButton.text = getString(R.string.form_activate)
                binding.activateButton.show()
                // The listener is replaced on every call, so the button action always matches the
                // latest branch taken.
                binding.activateButton.setOnClickListener {
                    AuthAction.ACTIVATE.start(requireContext())
                }
            } else {
                binding.aboLabel.text = getString(R.string.account_not_sub)
                binding.aboLabel.setBackgroundColor(requireContext().getColor(R.color.grey))
                binding.activateButton.text = getString(R.string.account_discover_abo)
                binding.activateButton.show()
                binding.aboTitle.hide()
                binding.aboDesc.text = getString(R.string.account_abo_not_sub_desc)
                binding.aboDesc.show()
                binding.activateButton.setOnClickListener {
                    val context = requireContext()
                    context.startActivity(Intent(context, SubscriptionActivity::class.java))
                }
            }
        }
    }

    override fun onUserLoaded(user: User?) {
        // isAdded guards requireContext() and getString() inside updateSubscriptionUi, because
        // they throw when the fragment is detached; a null user is ignored.
        if (isAdded && user != null) {
            mainScope.launch { updateSubscriptionUi(user) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ioScope.cancel()
        mainScope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.signOutButton.setOnClickListener {
            AnalyticsTracker.sendGestureWithDefaults(12, "deconnexion", "profile", null)
            UserSession.logout()
            // createSignInClient can return null, in which case only the local session is cleared
            // before the activity closes.
            NetworkManager.createSignInClient(activity)?.signOut()
            activity?.finish()
        }

        UserSession.user?.let { user ->
            binding.userName.text = "${user.firstName ?: ""} ${user.lastName ?: ""}".trim()
            // Missing name parts become empty strings and the result is trimmed. For example,
            // first name Ana with no last name gives "Ana", while both missing gives "" and hides
            // the view.
            binding.userName.setVisible(!binding.userName.text.isBlank())
            binding.userEmail.text = user.email
            updateSubscriptionUi(user)
        }

        binding.modifyButton.setOnClickListener {
            AuthAction.PROFILE_UPDATE.start(requireContext())
        }

        binding.changePasswordButton.setOnClickListener {
            AuthAction.PROFILE_UPDATE_PASSWORD.start(requireContext())
        }

        binding.newsletterButton.setOnClickListener {
            AuthAction.PROFILE_UPDATE_NEWSLETTER.start(requireContext())
        }

        binding.manageSubscriptionButton.setOnClickListener {
            // In-app or anonymous premium subscriptions go through TaskLambda on mainScope; any
            // other account opens the subscriber web area with the user's laUserToken as a query
            // parameter.
            if (UserSession.user?.inApp == true || UserSession.premiumAnonymous) {
                mainScope.launch { TaskLambda(0, this@AccountFragment).invoke(this) }
            } else {
                context?.let { ctx ->
                    ctx.openUrl("https://www.subscriber-area.example/espace-client.html?user_token=${UserSession.user?.laUserToken}")
                }
            }
        }

        binding.backupAboButton.setOnClickListener {
            // Clearing the button's drawables and showing the loader gives immediate feedback
            // before the restore runs off the main thread.
            binding.backupAboButton.setCompoundDrawables(null, null, null, null)
            binding.backupAboLoader.show()
            ioScope.launch {
                // The restore is attempted only when hasInternetAccess() reports a connection; the
                // two RestorePurchasesCallback instances differ only by their index, 0 and 1.
                if (NetworkManager.hasInternetAccess()) {
                    Fenteno.restoreAllProducts(RestorePurchasesCallback(this@AccountFragment, 0), RestorePurchasesCallback(this@AccountFragment, 1))
                }
            }
        }

        // Registering here lets onUserLoaded redraw the subscription panel once UserSession
        // delivers a user.
        UserSession.addSessionListener(this)
    }
}
