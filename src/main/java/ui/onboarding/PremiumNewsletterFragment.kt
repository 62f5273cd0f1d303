package ui.onboarding

import android.os.Bundle
import android.view.View
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.reader.article.CoroutineLauncher
import app.reader.article.ErrorHandlerKey
import app.util.viewBinding
import com.ldf.elle.view.R
import ads.UserSession
import listeners.NavToggleListener
import scheduling.DispatcherGroup
import scopes.CoroutineScopeHolder
import tiles.TileExecutorHolder

class PremiumNewsletterFragment : BaseFragment(R.layout.fragment_premium_newsletter) {

    private var argType: Int? = null
    private val scope: CoroutineScopeHolder =
        CoroutineLauncher.createScope(DispatcherGroup.instance.plus(ScreenErrorHandler(ErrorHandlerKey.key, 12)))
    private val binding by viewBinding(PremiumNewsletterBinder)

    companion object {
        private val diffCallback = TileExecutorHolder(21)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack ARG_TYPE, getInt returns 0. argType is null only when there
        // are no arguments.
        argType = arguments?.getInt("ARG_TYPE")
        // This is set again on every onCreate, including when the fragment is recreated.
        UserSession.newsletterFlag = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scope ends with the view, but it is created only once per fragment instance.
        CoroutineLauncher.destroyScope(scope, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnNext.setOnClickListener(
            NavToggleListener(1,this)
        )
    }
}
