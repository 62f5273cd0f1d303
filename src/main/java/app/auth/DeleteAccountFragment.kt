/*
 * Shows the delete-account screen. It fills the description with the session user's email and
 * sends delete clicks to a click listener keyed 4 with this fragment. Its main scope, whose error
 * handler is tagged 2, is cancelled when the view is destroyed.
 */
package app.auth

import android.os.Bundle
import android.view.View
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.listeners.ClickActionListener
import app.util.viewBinding
import com.ldf.elle.view.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import com.ldf.elle.view.databinding.FragmentDeleteAccountBinding
import ads.UserSession

class DeleteAccountFragment : BaseFragment(R.layout.fragment_delete_account) {
    var confirmed = false
    val binding: FragmentDeleteAccountBinding by viewBinding(DeleteAccountBinder)

    init {
        val defaultDispatcher = Dispatchers.Default
    }

    val scope = CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 2))

    public override fun onDestroyView() {
        super.onDestroyView()
        // Ends any coroutine still running in the scope once the view is gone.
        scope.cancel()
    }

    public override fun onViewCreated(p1: View, p2: Bundle?) {
        super.onViewCreated(p1, p2)
        val user = UserSession.user
        // With no session user, the email argument passed to the format is null.
        binding.desc.setText(getString(R.string.delete_account_desc, user?.email))
        binding.delete.setOnClickListener(ClickActionListener(4, this))
    }
}
