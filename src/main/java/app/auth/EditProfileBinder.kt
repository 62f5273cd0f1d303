/*
 * Wraps the generated bind call as a function that EditProfileFragment passes to its viewBinding
 * delegate.
 */
package app.auth

import android.view.View
import com.ldf.elle.view.databinding.FragmentEditProfileBinding

object EditProfileBinder : Function1<View, FragmentEditProfileBinding> {
    override fun invoke(p1: View): FragmentEditProfileBinding {
        return FragmentEditProfileBinding.bind(p1)
    }
}
