package app.auth

import android.os.Bundle
import android.view.View
import app.account.ScreenErrorHandler
import app.base.BaseFragment
import app.listeners.ClickActionListener
import app.reader.article.CoroutineLauncher
import app.reader.article.DispatcherHolder
import app.reader.article.UnconfinedDispatchers
import app.scheduling.DispatcherGroup
import app.util.viewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentDeleteAccountBinding
import ads.UserSession

class DeleteAccountFragment : BaseFragment(R.layout.fragment_delete_account) {
    var confirmed = false
    val binding: FragmentDeleteAccountBinding by viewBinding(DeleteAccountBinder)

    init {
        val defaultDispatcher = DispatcherHolder.a
    }

    val scope = CoroutineLauncher.createScope(DispatcherGroup.b + ScreenErrorHandler(UnconfinedDispatchers.a, 2))

    public override fun onDestroyView() {
        super.onDestroyView()
        // Cancels work launched from this screen once its view, and the bindings that work
        // touches, are gone.
        CoroutineLauncher.cancel(scope, null)
    }

    public override fun onViewCreated(p1: View, p2: Bundle?) {
        super.onViewCreated(p1, p2)
        val user = UserSession.user
        // With no signed-in user the email argument is null and getString formats it as "null".
        binding.desc.setText(getString(R.string.delete_account_desc, user?.email))
        // ClickActionListener action 4 handles the deletion request for this fragment.
        binding.delete.setOnClickListener(ClickActionListener(4, this))
    }
}
