/*
 * Function object binding an inflated sign-up layout root to its generated view binding, for use
 * with the viewBinding delegate.
 */
package app.signup

import android.view.View
import com.ldf.elle.view.databinding.FragmentSignUpBinding

object SignUpBinder : (View) -> FragmentSignUpBinding {

    override fun invoke(root: View): FragmentSignUpBinding {
        return FragmentSignUpBinding.bind(root)
    }

}
