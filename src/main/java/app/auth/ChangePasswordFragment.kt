/*
 * Builds the change-password screen. Once the view exists, it makes taps on the touch mask clear
 * focus, watches the password field's text through a PasswordWatcher, and sends validate clicks to
 * a click listener keyed 3 with this fragment.
 */
package app.auth

import android.os.Bundle
import android.view.View
import androidx.leanback.widget.PasswordWatcher
import app.account.ScreenErrorHandler
import app.account.SwitchLambda
import app.base.BaseFragment
import app.listeners.ClickActionListener
import app.util.viewBinding
import com.ldf.elle.view.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import com.ldf.elle.view.databinding.FragmentChangePasswordBinding

class ChangePasswordFragment : BaseFragment(R.layout.fragment_change_password) {
    val binding: FragmentChangePasswordBinding by viewBinding(ChangePasswordBinder)

    init {
        val defaultDispatcher = Dispatchers.Default
    }

    /**
     * Main-thread scope whose error handler is tagged 1; the other auth fragments here use 2, 3
     * and 4.
     */
    val scope = CoroutineScope(Dispatchers.Main + ScreenErrorHandler(CoroutineExceptionHandler.Key, 1))

    public override fun onViewCreated(p1: View, p2: Bundle?) {
        super.onViewCreated(p1, p2)
        binding.touchMask.clearFocusOnTouch(binding.root)
        val textChangedListener = PasswordWatcher(SwitchLambda(5, this), binding.password)
        binding.password.editText.addTextChangedListener(textChangedListener)
        binding.validate.setOnClickListener(ClickActionListener(3, this))
    }
}
