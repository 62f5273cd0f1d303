/*
 * Wraps FragmentWelcomeBinding.bind as a (View) -> binding function object for viewBinding.
 */
package ui.onboarding

import android.view.View
import com.ldf.elle.view.databinding.FragmentWelcomeBinding

object WelcomeBinder : (View) -> FragmentWelcomeBinding {
    override fun invoke(v: View): FragmentWelcomeBinding {
        return FragmentWelcomeBinding.bind(v)
    }
}
