/*
 * Wraps the generated bind call as a function that DeleteAccountFragment passes to its viewBinding
 * delegate.
 */
package app.auth

import android.view.View
import com.ldf.elle.view.databinding.FragmentDeleteAccountBinding

object DeleteAccountBinder : Function1<View, FragmentDeleteAccountBinding> {
    override fun invoke(p1: View): FragmentDeleteAccountBinding {
        return FragmentDeleteAccountBinding.bind(p1)
    }
}
