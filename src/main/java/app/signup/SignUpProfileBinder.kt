/*
 * Function object binding the sign-up profile layout root to its generated view binding for the
 * viewBinding delegate.
 */
package app.signup

import android.view.View
import com.ldf.elle.view.databinding.FragmentSignUpProfileBinding

object SignUpProfileBinder : (View) -> FragmentSignUpProfileBinding {

    override fun invoke(root: View): FragmentSignUpProfileBinding {
        return FragmentSignUpProfileBinding.bind(root)
    }
}
