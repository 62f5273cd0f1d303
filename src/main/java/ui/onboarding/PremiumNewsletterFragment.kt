/*
 * Shows the premium newsletter screen and wires its next button to a NavToggleListener. On
 * creation it sets the shared UserSession.subscriptionLookupPending flag, which WelcomeFragment
 * checks to pick its subscription header. A main-thread coroutine scope is cancelled when the view
 * is destroyed.
 */
package ui.onboarding

import android.os.Bundle
import android.view.View
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.util.viewBinding
import com.ldf.elle.view.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import ads.UserSession
import listeners.NavToggleListener

class PremiumNewsletterFragment : BaseFragment(R.layout.fragment_premium_newsletter) {

    private var argType: Int? = null
    internal val scope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 12))
    internal val binding by viewBinding(PremiumNewsletterBinder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a present bundle, getInt returns 0 when ARG_TYPE is missing, so argType is null only
        // when the fragment has no arguments at all.
        argType = arguments?.getInt("ARG_TYPE")
        UserSession.subscriptionLookupPending = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnNext.setOnClickListener(
            NavToggleListener(1,this)
        )
    }
}
