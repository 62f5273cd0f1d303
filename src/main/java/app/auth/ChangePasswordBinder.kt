/*
 * Wraps the generated bind call as a function that ChangePasswordFragment passes to its
 * viewBinding delegate.
 */
package app.auth

import android.view.View
import com.ldf.elle.view.databinding.FragmentChangePasswordBinding

object ChangePasswordBinder : Function1<View, FragmentChangePasswordBinding> {
    override fun invoke(p1: View): FragmentChangePasswordBinding {
        return FragmentChangePasswordBinding.bind(p1)
    }
}
