/*
 * Wraps the generated bind call as a function that ResetPasswordFragment passes to its viewBinding
 * delegate.
 */
package app.auth

import android.view.View
import com.ldf.elle.view.databinding.FragmentResetPasswordBinding

object ResetPasswordBinder : Function1<View, FragmentResetPasswordBinding> {
    override fun invoke(p1: View): FragmentResetPasswordBinding {
        return FragmentResetPasswordBinding.bind(p1)
    }
}
