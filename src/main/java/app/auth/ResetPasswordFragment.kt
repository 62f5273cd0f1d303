/*
 * Shows the reset-password screen. Taps on the touch mask clear focus, and the validate button
 * goes to a LoginClickListener given this fragment and 0. Its main scope, whose error handler is
 * tagged 4, is cancelled in onDestroyView.
 */
package app.auth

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
import com.ldf.elle.view.databinding.FragmentResetPasswordBinding

class ResetPasswordFragment : BaseFragment(R.layout.fragment_reset_password) {
    val binding: FragmentResetPasswordBinding by viewBinding(ResetPasswordBinder)

    init {
        val defaultDispatcher = Dispatchers.Default
    }

    val scope = CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 4))

    public override fun onDestroyView() {
        super.onDestroyView()
        // Ends any coroutine still running in the scope once the view is destroyed.
        scope.cancel()
    }

    public override fun onViewCreated(p1: View, p2: Bundle?) {
        super.onViewCreated(p1, p2)
        binding.touchMask.clearFocusOnTouch(binding.root)
        binding.validate.setOnClickListener(LoginClickListener(this, 0))
    }
}
