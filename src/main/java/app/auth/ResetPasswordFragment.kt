package app.auth

import android.os.Bundle
import android.view.View
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.reader.article.CoroutineLauncher
import app.reader.article.DispatcherHolder
import app.reader.article.UnconfinedDispatchers
import app.scheduling.DispatcherGroup
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentResetPasswordBinding

class ResetPasswordFragment : BaseFragment(R.layout.fragment_reset_password) {
    val binding: FragmentResetPasswordBinding by viewBinding(ResetPasswordBinder)

    init {
        val defaultDispatcher = DispatcherHolder.a
    }

    /**
     * Error handler tag 4 marks this screen among the account screens.
     */
    val scope = CoroutineLauncher.createScope(DispatcherGroup.b + ScreenErrorHandler(UnconfinedDispatchers.a, 4))

    public override fun onDestroyView() {
        super.onDestroyView()
        // Cancels launched work once the view and its bindings are destroyed.
        CoroutineLauncher.cancel(scope, null)
    }

    public override fun onViewCreated(p1: View, p2: Bundle?) {
        super.onViewCreated(p1, p2)
        this.clearFocusOnTouch(binding.touchMask, binding.root)
        // LoginClickListener action 0 handles validation for this fragment.
        binding.validate.setOnClickListener(LoginClickListener(this, 0))
    }
}
