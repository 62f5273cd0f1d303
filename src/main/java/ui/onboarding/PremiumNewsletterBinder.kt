/*
 * Wraps FragmentPremiumNewsletterBinding.bind as a (View) -> binding function object that
 * viewBinding can take.
 */
package ui.onboarding

import android.view.View
import com.ldf.elle.view.databinding.FragmentPremiumNewsletterBinding

object PremiumNewsletterBinder : (View) -> FragmentPremiumNewsletterBinding {
    override fun invoke(v: View): FragmentPremiumNewsletterBinding {
        return FragmentPremiumNewsletterBinding.bind(v)
    }
}
